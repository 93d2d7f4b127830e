/*
 * Each constant bundles what is needed to show one avatar: its wsname string, a drawable with
 * background, a drawable without background, and a string resource for its content description.
 */
package miroria.voo.be.voo_mobile.data.model

import be.vootvplus.app.R

/**
 * uriWithoutBackground is a var, and each enum constant is one shared instance, so assigning it
 * changes that image for every holder of the constant for the rest of the process.
 */
enum class Avatar(val wsname: String, val uri: Int, var uriWithoutBackground: Int, val contentDesc: Int) {
    /**
     * VOO is declared first, so it has ordinal 0 and heads values(), even though its wsname and
     * resources carry the number 15.
     */
    VOO("avatar15.png", R.drawable.ic_avatar_15,R.drawable.ic_avatar_nobg_15, R.string.acc_imageview_avatar15),
    ZOMBIE("avatar1.png", R.drawable.ic_avatar_1,R.drawable.ic_avatar_nobg_1,R.string.acc_imageview_avatar1),
    SUPPORTER("avatar2.png", R.drawable.ic_avatar_2,R.drawable.ic_avatar_nobg_2,R.string.acc_imageview_avatar2),
    UNICORN("avatar3.png", R.drawable.ic_avatar_3,R.drawable.ic_avatar_nobg_3,R.string.acc_imageview_avatar3),
    SUPER_HERO("avatar4.png", R.drawable.ic_avatar_4,R.drawable.ic_avatar_nobg_4,R.string.acc_imageview_avatar4),
    FRIENDS("avatar5.png", R.drawable.ic_avatar_5,R.drawable.ic_avatar_nobg_5,R.string.acc_imageview_avatar5),
    ROBOT("avatar6.png", R.drawable.ic_avatar_6,R.drawable.ic_avatar_nobg_6,R.string.acc_imageview_avatar6),
    FAMILY("avatar7.png", R.drawable.ic_avatar_7,R.drawable.ic_avatar_nobg_7,R.string.acc_imageview_avatar7),
    COUPLE("avatar8.png", R.drawable.ic_avatar_8,R.drawable.ic_avatar_nobg_8,R.string.acc_imageview_avatar8),
    DOG("avatar9.png", R.drawable.ic_avatar_9,R.drawable.ic_avatar_nobg_9,R.string.acc_imageview_avatar9),
    DINO("avatar10.png", R.drawable.ic_avatar_10,R.drawable.ic_avatar_nobg_10,R.string.acc_imageview_avatar10),
    CUPCAKE("avatar11.png",  R.drawable.ic_avatar_11,R.drawable.ic_avatar_nobg_11,R.string.acc_imageview_avatar11),
    CAT("avatar12.png",  R.drawable.ic_avatar_12,R.drawable.ic_avatar_nobg_12,R.string.acc_imageview_avatar12),
    BEAR("avatar13.png",  R.drawable.ic_avatar_13,R.drawable.ic_avatar_nobg_13,R.string.acc_imageview_avatar13),
    WITCH("avatar14.png",  R.drawable.ic_avatar_14,R.drawable.ic_avatar_nobg_14,R.string.acc_imageview_avatar14)
}
