package com.task.engage.net.utils

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

object PinyinUtil {
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /**
     * Pinyin of the text, lower-case and without tones ("北京" gives "beijing"); other characters
     * are kept as they are. Words in the library's phrase list take their reading there ("重庆"
     * gives "chongqing"), other characters their first reading.
     */
    @JvmStatic
    fun getPingYin(text: String): String {
        return PinyinHelper.toHanYuPinyinString(text, format, "", true)
    }
}
