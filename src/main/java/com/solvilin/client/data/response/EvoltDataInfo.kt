package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One Evolt body scan: when it was taken (utcCreated, yyyy-MM-dd HH:mm:ss) and its results
 * (weight and lean body mass in kg, body fat in percent, visceral fat level).
 */
data class EvoltDataInfo(
    val scanID: String = "",
    val utcCreated: String = "",
    val weightResult: Double = 0.0,
    val bodyFatPercentage: Double = 0.0,
    val leanBodyMassResult: Double = 0.0,
    val visceralFatLevel: Double = 0.0
) : Serializable
