package com.jalvitra.shimi.comn.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.ext.click
import com.jalvitra.shimi.comn.ext.gone

object EmptyViewHelper {
    /**
     * A list's empty view: the text, and a button that runs onClick (none when buttonText is empty).
     */
    fun getEmptyView(context: Context, text: String, buttonText: String = "", onClick: () -> Unit): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        view.findViewById<TextView>(R.id.tv_empty_text).text = text
        val button = view.findViewById<TextView>(R.id.tv_empty_button)
        button.text = buttonText
        if (buttonText.isEmpty()) button.gone() else button.click { onClick() }
        return view
    }
}
