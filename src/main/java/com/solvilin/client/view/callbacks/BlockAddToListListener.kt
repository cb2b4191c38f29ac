package com.solvilin.client.view.callbacks

/**
 * Handed to BlockAllTabsRowAdapter by a Block screen that keeps a "my list" of videos. The
 * adapter only stores it; nothing in the app calls a member of it yet, so it declares none.
 */
interface BlockAddToListListener
