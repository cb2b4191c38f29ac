/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.solvilin.client.data.network

class `ContentInfo$$ExternalSyntheticBackport0`
