/*
 * Mutable bundle of an anime's details in which every text field starts empty and every list
 * starts as an empty list, so no field is ever null before it is filled.
 */
package com.valbeza.zanime.type

class AnimeInfo() {
  var production: String=""
  var country: String=""
  var url: String=""
  var duration: String=""
  var acteur: String=""
  var source: String=""
  var nbrEpisodes: String=""
  var rating: String=""
  var french: String=""
  var english: String=""
  var genre: String=""
  /**
   * Kept apart from the text genre field above; nothing here keeps the two in step.
   */
  var genres: List<Genre> =listOf()
  var native: String=""
  var type: String=""
  var episodes: List<Episode> = listOf()
  var seasons: List<Season> = listOf()
  var status: String=""
  var startDate: String=""
  var endDate: String=""
  var studio: String=""
  var name: String=""
  var img: String=""
  var description: String=""
}
