package com.sytenex.solviLin.utils.extensions

import android.graphics.Path
import android.graphics.RectF

/**
 * Builds a rectangle path with only the top two corners rounded; the bottom corners stay square.
 * Negative radii are treated as zero.
 */
fun TopRoundedRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        rx: Float,
        ry: Float
): Path {
    val path = Path()

    path.apply {
        var rxx = if (rx < 0) 0f else rx
        var ryy = if (ry < 0) 0f else ry
        val width = right - left
        val height = bottom - top
        // A corner radius can't exceed half of its side
        if (rxx > width / 2) rxx = width / 2
        if (ryy > height / 2) ryy = height / 2
        // Straight length left on each side after both corners, e.g. width 100 and rx 20 gives 60.
        val widthMinusCorners: Float = width - 2 * rxx
        val heightMinusCorners: Float = height - 2 * ryy

        // Starts at the right edge just below the top-right curve and runs counter-clockwise
        // around the shape.
        moveTo(right, top + ryy)
        rQuadTo(0f, -ryy, -rxx, -ryy) //top、right
        rLineTo(-widthMinusCorners, 0f)
        rQuadTo(-rxx, 0f, -rxx, ryy) //top、left
        rLineTo(0f, heightMinusCorners)
        // The ryy step plus the heightMinusCorners step reach the bottom, so the bottom-left
        // corner is square.
        rLineTo(0f, ryy) //left、bottom
        rLineTo(width, 0f)
        rLineTo(0f, -ryy) //bottom、right
        rLineTo(0f, -heightMinusCorners)
        close()//Given close, last lineto can be removed.
    }

    return path
}

/**
 * Same shape as the four-coordinate version, with the bounds taken from a RectF.
 */
fun TopRoundedRect(
        rect: RectF,
        rx: Float,
        ry: Float
): Path {
    val path = Path()

    path.apply {
        var rxx = if (rx < 0) 0f else rx
        var ryy = if (ry < 0) 0f else ry
        val width = rect.right - rect.left
        val height = rect.bottom - rect.top
        // A corner radius can't exceed half of its side
        if (rxx > width / 2) rxx = width / 2
        if (ryy > height / 2) ryy = height / 2
        val widthMinusCorners = width - 2 * rxx
        val heightMinusCorners = height - 2 * ryy

        moveTo(rect.right, rect.top + ryy)
        rQuadTo(0f, -ryy, -rxx, -ryy) //top、right
        rLineTo(-widthMinusCorners, 0f)
        rQuadTo(-rxx, 0f, -rxx, ryy) //top、left
        rLineTo(0f, heightMinusCorners)
        rLineTo(0f, ryy) //left、bottom
        rLineTo(width, 0f)
        rLineTo(0f, -ryy) //bottom、right
        rLineTo(0f, -heightMinusCorners)
        close()//Given close, last lineto can be removed.
    }

    return path
}
