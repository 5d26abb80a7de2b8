package com.soldador.largeclasshomework.mvp.base

/** A page that a presenter drives. */
interface IView
