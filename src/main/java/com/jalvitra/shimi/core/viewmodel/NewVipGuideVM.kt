package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel

/**
 * The view model of NewVipGuideDialog, which shows the bean it is given and requests nothing.
 */
class NewVipGuideVM : BaseViewModel()
