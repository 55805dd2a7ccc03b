/*
 * An empty class with no fields or methods in this declaration.
 */
package com.jalvitra.shimi.comn.database.table

class Session
