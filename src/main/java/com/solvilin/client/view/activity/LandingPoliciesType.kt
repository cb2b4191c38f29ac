package com.solvilin.client.view.activity

import com.google.gson.reflect.TypeToken
import com.solvilin.client.data.response.Policies

// This class contains Custom GSON type
class LandingPoliciesType : TypeToken<ArrayList<Policies>>()
