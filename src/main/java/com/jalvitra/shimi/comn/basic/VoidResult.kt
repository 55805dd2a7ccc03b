/*
 * An empty class: instances carry no data and define no behaviour.
 */
package com.jalvitra.shimi.comn.basic

class VoidResult
