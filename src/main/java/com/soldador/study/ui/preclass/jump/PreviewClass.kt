/*
 * Empty open Serializable base type with no members of its own.
 */
package com.soldador.study.ui.preclass.jump

import java.io.Serializable

open class PreviewClass : Serializable
