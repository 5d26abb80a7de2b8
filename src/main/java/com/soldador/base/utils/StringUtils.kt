/*
 * Groups stateless string helpers. URL encoding and decoding fall back to an empty string on empty
 * input or failure. Other helpers strip whitespace, test single characters against CJK-related
 * Unicode blocks, and convert HTML to Spanned with the API matching the SDK level. Two routines
 * compare dot-separated numeric versions. Price formatting is delegated to AmountUtils, and
 * nothing is shared between calls.
 */
package com.soldador.base.utils

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils

import java.net.URLDecoder
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * 字符串工具类
 */
@Suppress("UNCHECKED_CAST")
object StringUtils {

    /**
     * URL解码
     */
    @Suppress("LocalVariableName")
    fun toURLDecoded(paramString: String?): String {
        // The empty default is returned for null or empty input and also when decode throws, e.g.
        // on a malformed escape such as "%zz".
        var str = ""
        if (paramString != null && paramString != "") {
            try {
                str = URLDecoder.decode(paramString, "UTF-8")
            } catch (localException: Exception) {
                // TODO: Log exception!
            }

        }
        return str
    }

    /**
     * URL编码
     */
    @Suppress("LocalVariableName")
    fun toURLEncoded(str: String?): String {
        if (TextUtils.isEmpty(str)) {
            return ""
        }
        var encoded = ""
        try {
            encoded = URLEncoder.encode(str, "UTF-8")
        } catch (localException: Exception) {
            // TODO: Log exception!
        }

        return encoded
    }

    /**
     * 格式化以分为单位的金额，返回字符串以元为单位，保留两位小数
     *
     * @param str 以分为单位，从接口获得的金额字段。
     * @return 返回以元为单位的金额字符串
     */
    fun formatPrice(str: String?) = AmountUtils.convert(str)

    /**
     * 格式化以分为单位的金额，返回字符串以元为单位，保留两位小数
     *
     * @param str 以分为单位，从接口获得的金额字段。
     * @return 返回以元为单位的金额字符串（绝对值）
     */
    fun formatePriceAbs(str: String?) = AmountUtils.convert(str, true)

    /**
     * 过滤掉一些无效字符
     */
    fun replaceBlank(src: String?): String {
        var dest = ""
        if ( src != null) {
            // The \s* alternative matches every whitespace run, spaces included and not only tabs
            // and line breaks, so " a b\n" becomes "ab".
            val p = Pattern.compile("\t|\r|\n|\\s*")
            val m = p.matcher(src)
            dest = m.replaceAll("")
        }
        return dest
    }

    fun isChinese(c: Char): Boolean {
        val ub = Character.UnicodeBlock.of(c)
        // GENERAL_PUNCTUATION and HALFWIDTH_AND_FULLWIDTH_FORMS make this true also for marks such
        // as the em dash and for full-width Latin letters, not only ideographs.
        return (ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
    }

    /**
     * 将html文本解析为Spanned
     */
    @SuppressLint("ObsoleteSdkInt")
    fun fromHtml(source: String): Spanned {
        // 先将html文本用<span>标签包裹
        val html = "<span>$source</span>"
        // FROM_HTML_MODE_LEGACY separates block elements the way the single-argument overload does
        // on older devices.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }

    /**
     * 比较版本号
     * @param version1
     * @param version2
     * @return 1: version1>version2
     * 0: version1=version2
     * -1: version1<version2
     */
    fun compareVersion(version1: String, version2: String): Int {
        if (version1 == version2) {
            return 0
        }
        // 去掉末尾的空段
        val version1Array = version1.split("\\.".toRegex()).toTypedArray()
        var index = version1Array.size - 1
        while (index >= 0 && version1Array[index].isEmpty()) {
            index--
        }
        // Kotlin's split keeps trailing empty strings, so they are trimmed here: "1.2." compares
        // as [1, 2], and a string of only dots yields an empty list.
        val versions1 = if (index >= 0) version1Array.take(index + 1) else emptyList()

        val version2Array = version2.split("\\.".toRegex()).toTypedArray()
        var index2 = version2Array.size - 1
        while (index2 >= 0 && version2Array[index2].isEmpty()) {
            index2--
        }
        val versions2 = if (index2 >= 0) version2Array.take(index2 + 1) else emptyList()

        val minSize = Math.min(versions1.size, versions2.size)
        var idx = 0
        var diffNum = 0
        while (idx < minSize) {
            // Every kept segment must parse as an Int, so an empty or non-numeric middle segment
            // throws NumberFormatException.
            diffNum = versions1[idx].toInt() - versions2[idx].toInt()
            if (diffNum != 0) {
                break
            }
            idx++
        }
        val diff = idx
        // When the shared prefix matches, the longer version wins only if one of its extra
        // segments is positive, so "1.0" equals "1.0.0" but "1.0.1" is greater.
        if (diffNum == 0) {
            // 公共部分相同时，较长版本号剩余部分有大于0的段则较大
            idx = diff
            while (idx < versions1.size) {
                if (versions1[idx].toInt() > 0) {
                    return 1
                }
                idx++
            }

            idx = diff
            while (idx < versions2.size) {
                if (versions2[idx].toInt() > 0) {
                    return -1
                }
                idx++
            }

            return 0
        }
        else {
            return if (diffNum > 0) 1 else -1
        }

    }

    /**
     * 比较版本号
     * @param version1
     * @param version2
     * version1 小于 version2 时 return true
     */
    fun compareVersionNew(version1: String, version2: String): Boolean {
        val version1Array= version1.split("\\.".toRegex()).toTypedArray()
        val version2Array= version2.split("\\.".toRegex()).toTypedArray()
        val minSize = Math.min(version1Array.size, version2Array.size)
        for (i in 0 until minSize) {
            // Unlike compareVersion, empty segments count as 0 here, so "1..2" is read as 1.0.2.
            val value1 = if("" == version1Array[i]) 0 else version1Array[i].toInt()
            val value2 = if("" == version2Array[i]) 0 else version2Array[i].toInt()
            if (value1 != value2) {
                return value1 <value2
            }
        }
        // Only version2's extra segments are checked: "1.0" vs "1.0.3" gives true, while a longer
        // version1 such as "1.0.1" vs "1.0" gives false.
        for (i in minSize until version2Array.size) {
            if ("" != version2Array[i] && version2Array[i].toInt() != 0) return true
        }
        return false
    }
}
