package com.soldador.largeclasshomework.mvp.presenter

import com.soldador.largeclasshomework.mvp.base.BasePresenter
import com.soldador.largeclasshomework.mvp.base.IModel
import com.soldador.largeclasshomework.mvp.base.IView

/** The presenter type of a page that does its work itself and needs none. */
class TemplatePresenter(view: IView) : BasePresenter<IModel, IView>(view)
