/*
 * Adds spacing around RecyclerView items laid out in spanCount columns. Each side's space is split
 * between neighbouring columns, so every gap comes out the same width.
 */
package com.dordario.shop.ui.custom

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpacesItemDecoration(
        private val left: Int = 0,
        private val top: Int = 0,
        private val right: Int = 0,
        private val bottom: Int = 0,
        private val spanCount: Int = 1,
        private val includeEdge: Boolean = true
) : RecyclerView.ItemDecoration() {

  /**
   * Uses one space value for all four sides.
   */
  constructor (space: Int = 0, spanCount: Int = 1, includeEdge: Boolean = true) : this(space, space, space, space, spanCount, includeEdge)

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
    val position = parent.getChildAdapterPosition(view)
    val column = position % spanCount
    if (includeEdge) {
      // Example with spanCount 3 and left = right = 30: columns 0, 1 and 2 get left 30, 20, 10 and
      // right 10, 20, 30. Each inner gap is then 10 + 20 = 30, and each outer edge is also 30.
      outRect.left = left - column * left / spanCount
      outRect.right = (column + 1) * right / spanCount
      if (position < spanCount) {
        outRect.top = top
      }
      outRect.bottom = bottom
    } else {
      // Same example without edges: left 0, 10, 20 and right 20, 10, 0, so the inner gaps are 30
      // and the outer edges 0. Top space starts from the second row, and no bottom space is set.
      outRect.left = column * left / spanCount
      outRect.right = right - (column + 1) * right / spanCount
      if (position >= spanCount) {
        outRect.top = top
      }
    }
  }
}
