/*
 * Callbacks for checkout choices: paying with package or buddy credits, buying a package, paying
 * later or at the casual rate, and fetching or submitting policies.
 */
package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.ValidCredit

interface SessionCheckoutListener {
    fun payWithPackageCredits(packageData: ValidCredit)
    fun showBuddyList()
    fun bookWithBuddyCredits(packageData: ValidCredit, buddyID: String)
    fun buyPackage()
    fun joinPayLater()
    fun getPolicy(policyID: String)
    fun payCasualRate()
    fun submitPolicy(policyString:String)
}
