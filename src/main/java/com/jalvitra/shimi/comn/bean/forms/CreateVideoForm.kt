package com.jalvitra.shimi.comn.bean.forms

/**
 * A music video to register: the template and version it was made on, its title, the uploaded
 * file's URL, and the work it was recorded after (videoId, 0 for none).
 */
class CreateVideoForm(val tplId: Int, val sexType: String, val title: String, val videoUrl: String, val videoId: Int)
