package com.belnedex.mobile.module_new.main

/**
 * 服务大厅的一个入口：编号、名称、图标
 */
class MainColumnItem(val id: Int, val columnName: String, val icon: Int)
