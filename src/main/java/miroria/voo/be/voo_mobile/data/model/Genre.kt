/*
 * Defines the programme genres, each with a wsname string, an icon and a title resource, and a
 * flag saying whether it may be picked; the companion exposes only the pickable ones.
 */
package miroria.voo.be.voo_mobile.data.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import be.vootvplus.app.R

/**
 * isSelectableGenre is private, so code outside this enum sees it only through selectableGenre.
 */
enum class Genre(val wsname: String, @DrawableRes val drawableUri: Int, @StringRes val title: Int, private val isSelectableGenre: Boolean) {
    Action("PG_Action",R.drawable.ic_action,R.string.profile_new_genres_action, true),
    Comedy("PG_Comedy",R.drawable.ic_comedy,R.string.profile_new_genres_comedy, true),
    Documentary("PG_Doc",R.drawable.ic_documentaire,R.string.profile_new_genres_documentary, true),
    Drama("PG_Drama",R.drawable.ic_drame,R.string.profile_new_genres_drama, true),
    Entertainment("PG_Entertain",R.drawable.ic_entertainment,R.string.profile_new_genres_entertainment, true),
    SFHorror("PG_SFHorror",R.drawable.ic_sfhorror,R.string.profile_new_genres_sf_horror, true),
    Kids("PG_Kids",R.drawable.ic_kids,R.string.profile_new_genres_kids, true),
    News("PG_News",R.drawable.ic_news,R.string.profile_new_genres_news, true),
    Sports("PG_Sports",R.drawable.ic_sports,R.string.profile_new_genres_sports, true),
    Polar("PG_Polar",R.drawable.ic_polar,R.string.profile_new_genres_polar, true),;

    companion object {
        /**
         * Filters values() on each access, so every read builds a new list in declaration order;
         * with all ten constants flagged true it returns all ten, Action first.
         */
        val selectableGenre : List<Genre>
            get () {
                return values().filter { it.isSelectableGenre }
            }
    }
}
