package com.soldador.largeclasshomework.mvp.base

/** A page's data source; let go when its presenter is destroyed. */
interface IModel {
    fun onDestroy()
}
