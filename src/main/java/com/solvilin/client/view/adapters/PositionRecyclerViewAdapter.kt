package com.solvilin.client.view.adapters

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * The sectioned list of the properties screen: one section (PropertiesAdapter or
 * EditProfileAdapter) per property section, in the order they are added. Each section binds its
 * rows with their position inside the section, which is the index in its own list.
 */
class PositionRecyclerViewAdapter : SectionedRecyclerViewAdapter()
