package com.soldador.base.web.gobal

/**
 * Values the web pages share.
 */
object WebVariables {

    /**
     * Page address part -> class names of the page elements to hide (advertising labels) once a
     * page whose address holds that part has loaded.
     */
    val advertiseLab = HashMap<String?, List<String>?>()
}
