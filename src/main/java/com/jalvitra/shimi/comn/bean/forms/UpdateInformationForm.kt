/*
 * A form class declaring no properties and no methods at all.
 */
package com.jalvitra.shimi.comn.bean.forms

class UpdateInformationForm
