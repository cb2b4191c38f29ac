/*
 * Names the app variants as plain constants carrying no data.
 */
package com.solvilin.client.view.activity

enum class AppType {
    MultiSingleLocation,
    Generic,
    NYSC,
    Block,
    InfinityBeyondFitness
}
