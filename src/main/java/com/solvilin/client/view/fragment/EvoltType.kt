/*
 * Maps each Evolt result shown on a graph to its string key.
 */
package com.solvilin.client.view.fragment

/**
 * The Evolt result a graph shows; passed to GraphActivity as "graphType".
 */
enum class EvoltType(val value: String) {
    Weight("weight"),
    BodyFat("bodyFat"),
    LBM("lbm"),
    VFL("vfl")
}
