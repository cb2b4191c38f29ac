/*
 * Maps each banner kind to its display label, such as "Body 2:1".
 */
package com.solvilin.client.view.fragment

enum class BannerType(val value: String){
    BannerHeadline("Headline"),
    BannerSmall11("Small 1:1"),
    Banner11("Body 1:1"),
    Banner21("Body 2:1"),
    Banner31("Body 3:1"),
    Banner41("Body 4:1")
}
