/*
 * Calls a reflected bridge method with arguments built from one message string. invoke reads the
 * method's parameter types, and prepareArguments fills each slot. A CallBackFunction parameter
 * receives the bridge callback, and every other parameter receives the message converted by
 * parseArgument. If the method carries JSMethod with uiThread set, the call runs on the main
 * thread, posted through mainHandler when the caller is on another thread. Exceptions are printed
 * and not rethrown, so the caller gets no return value or failure signal.
 */
package com.soldador.base.hybrid.base

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.soldador.version.utils.mainHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import java.lang.reflect.Method
import java.lang.reflect.Type

object InvokeHelper {
    /**
     * 调用方法
     */
    operator fun invoke(target: Any?, method: Method, args: String?, callback: CallBackFunction) {
        val params = method.parameterTypes
        try {
            // Arguments are built inside the try, so an exception thrown while parsing them is
            // printed below.
            val arguments = prepareArguments(params, args, callback)
            val jsMethod = method.getAnnotation(
                    JSMethod::class.java
            )
            // Without the annotation, or with uiThread false, the method runs on whichever thread
            // called invoke.
            if (jsMethod != null && jsMethod.uiThread) {
                // myLooper() is null on a thread without a looper, so such a thread also takes the
                // posting path.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    // When called off the main thread, this returns before the method runs, and an
                    // exception thrown inside the posted Runnable is printed there.
                    mainHandler.post(object : Runnable {
                        override fun run() {
                            try {
                                method.invoke(target, *arguments)
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }
                    })
                } else {
                    method.invoke(target, *arguments)
                }
            } else {
                method.invoke(target, *arguments)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 准备调用参数的时候，自动匹配
     */
    private fun prepareArguments(
            paramClazzs: Array<Class<*>>,
            msg: String?,
            callbackFunction: CallBackFunction
    ): Array<Any?> = paramClazzs.mapIndexed { _, t ->
        if(t == CallBackFunction::class.java){
            // The match is by exact class, so a parameter declared as a supertype of
            // CallBackFunction falls through to parseArgument.
            callbackFunction
        }else{
            // Every non-callback parameter gets the whole message, so a method with two such
            // parameters receives the same text twice, each converted to its own type.
            parseArgument(t,msg)
        }
    }.toTypedArray()

    /**
     * 转换成需要的类型
     */
    private fun parseArgument(paramClazz: Type, value: Any?): Any? {
        // Since the message arrives as a String, a String, CharSequence or Object parameter gets
        // the raw text unchanged here.
        if (value != null) {
            if (value.javaClass == paramClazz) {
                return value
            } else if (paramClazz is Class<*>) {
                if (paramClazz.isAssignableFrom(value.javaClass)) {
                    return value
                }
            }
        }
        // A null message yields null for every non-callback parameter, whatever its type.
        var arg: Any? = value ?: return null
        when (paramClazz) {
            // Only non-String values reach this branch, and they are serialized to JSON text.
            String::class.java -> arg = if (value is String) value else JSON.toJSONString(value)
            // A boxed value's javaClass is never a primitive class, so the value is converted from
            // a number or its text here, falling back to 0. The long, double and float branches
            // behave the same way.
            Integer::class.javaPrimitiveType -> if (!value.javaClass.isAssignableFrom(Integer::class.javaPrimitiveType)) {
                // For example, "42" becomes 42, while "3.7" fails toIntOrNull and becomes 0.
                arg = (value as? Number)?.toInt() ?: value.toString().toIntOrNull() ?: 0
            }
            java.lang.Long::class.javaPrimitiveType -> if (!value.javaClass.isAssignableFrom(
                            java.lang.Long::class.javaPrimitiveType
                    )
            ) {
                arg = (value as? Number)?.toLong() ?: value.toString().toLongOrNull() ?: 0L
            }
            java.lang.Double::class.javaPrimitiveType -> if (!value.javaClass.isAssignableFrom(
                            java.lang.Double::class.javaPrimitiveType
                    )
            ) {
                arg = (value as? Number)?.toDouble() ?: value.toString().toDoubleOrNull() ?: 0.0
            }
            java.lang.Float::class.javaPrimitiveType -> if (!value.javaClass.isAssignableFrom(
                            java.lang.Float::class.javaPrimitiveType
                    )
            ) {
                arg = (value as? Number)?.toFloat() ?: value.toString().toFloatOrNull() ?: 0f
            }
            // A String is parsed as a JSON array, and any other value is first serialized and then
            // bound as a JSONArray.
            JSONArray::class.java -> if (value.javaClass != JSONArray::class.java) {
                arg = if (value is String) {
                    JSON.parseArray(value)
                } else {
                    JSON.parseObject(JSON.toJSONString(value), paramClazz)
                }
            }
            // A String is parsed as a JSON object, and any other value is serialized and then
            // rebound.
            JSONObject::class.java -> if (value.javaClass != JSONObject::class.java) {
                arg = if (value is String) {
                    JSON.parseObject(value)
                } else {
                    JSON.parseObject(JSON.toJSONString(value), paramClazz)
                }
            }
            else -> arg = if (value is String) {
                // Any other type, such as a data class or a boxed Integer, is bound by fastjson
                // from the text.
                JSON.parseObject(value, paramClazz)
            } else {
                JSON.parseObject(JSON.toJSONString(value), paramClazz)
            }
        }
        return arg
    }
}
