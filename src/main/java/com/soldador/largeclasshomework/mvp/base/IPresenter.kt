package com.soldador.largeclasshomework.mvp.base

/** A page's presenter: started with its page, destroyed with it. */
interface IPresenter {
    fun onStart()

    fun onDestroy()
}
