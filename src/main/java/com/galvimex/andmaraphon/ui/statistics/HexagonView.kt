/*
 * Draws a radar chart on top of an inflated layout: first a background web of rings and spokes,
 * then one filled, outlined and dotted polygon for each DataSet. Setting data computes one axis
 * angle for each value of the first DataSet, then invalidates the view. onDraw maps each value
 * along its axis inside the polygonContainer child, where a value of 1 lies half the container's
 * width or height from its center. Positions are read from the container on every draw, so the
 * chart follows the container's current size.
 */
package com.galvimex.andmaraphon.ui.statistics

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.utils.getCompatColor
import com.galvimex.andmaraphon.utils.getDimensionInPx
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

class HexagonView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    companion object {
        /**
         * Radii of the background rings as fractions of the outer ring, listed from the outermost
         * ring inward.
         */
        val BG_SECTOR_DISTANCES = listOf(1.0f, 0.8f, 0.6f, 0.4f)
    }

    data class DataSet(val values: List<Float>,
                       val color: Int,
                       val lineColor: Int,
                       val dotColor: Int) {
        companion object {
            /**
             * Scales my against the larger of the two values: my 3 with others 6 gives 0.5, and my
             * 6 with others 3 gives 1.0. When neither value is positive, my is returned unchanged.
             */
            fun normalizeValue(my: Float, others: Float): Float {
                val max = max(my, others)
                return if (max > 0) {
                    my / max
                } else my
            }
        }
    }

    data class HexagonData(val data: List<DataSet>)

    // Only this setter rebuilds angles, so offsetAngle must be set before data for it to take
    // effect. Null data, or an empty first DataSet, leaves no axes.
    var data: HexagonData? = null
        set(value) {
            field = value
            // Axes are spaced a fifth of a full turn apart, starting at offsetAngle
            angles = (value?.data?.firstOrNull()?.values ?: listOf()).let { points ->
                points.indices.map { offsetAngle - (it * 2 * Math.PI / 5).toFloat() }
            }
            invalidate()
        }

    private var angles = listOf<Float>()

    // Angle of the first axis in radians. π/2 points it straight up, and each later axis steps
    // clockwise on screen.
    var offsetAngle: Float = (Math.PI / 2).toFloat()

    init {
        inflater.inflate(R.layout.view_statistics_polygon, this, true)
        // A ViewGroup skips onDraw by default, and this turns it back on so the chart gets
        // painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawBackground(canvas, context.getCompatColor(R.color.colorStatsBackground))
        // Data sets are drawn in list order, so later ones cover earlier ones.
        data?.data?.forEach { dataSet ->
            drawFigure(
                canvas,
                createCoordinates(dataSet),
                dataSet.color,
                dataSet.lineColor,
                dataSet.dotColor
            )
        }
    }

    private fun createCoordinates(dataSet: DataSet): List<Pair<Float, Float>> {
        // Each value uses the angle at its own index. A DataSet with more values than the first
        // one throws IndexOutOfBoundsException, and an empty one fails later at coordinates[0].
        return dataSet.values.mapIndexed { index, value ->
            getHexagonCoordinate(value, angles[index])
        }
    }

    // For example, a 200 by 200 container at left 0, top 0 with value 1 at π/2 gives the unit
    // point (0, 1). That becomes the pixel (100, 0), the top middle.
    private fun getHexagonCoordinate(value: Float, angle: Float): Pair<Float, Float> {
        val deg = angle.toDouble()
        val x = cos(deg).toFloat() * value
        val y = value * sin(deg).toFloat()
        val result = Pair(x, y)

        return result.let {
            val polygonContainer = findViewById<View>(R.id.polygonContainer)
            val centerX = polygonContainer.left + (polygonContainer.width / 2)
            val centerY = polygonContainer.top + (polygonContainer.height / 2)
            val pointX = centerX + (result.first * polygonContainer.width / 2)
            // The y value is subtracted because canvas y grows downward while the unit point's y
            // grows upward.
            val pointY = centerY - (result.second * polygonContainer.height / 2)
            Pair(pointX, pointY)
        }
    }

    private fun drawFigure(canvas: Canvas?, coordinates: List<Pair<Float, Float>>, color: Int, lineColor: Int, dotColor: Int) {
        // The fill is drawn first so the outline and dots sit on top of it.
        drawPolygon(canvas, coordinates, color)
        drawLines(canvas, coordinates, lineColor, dotColor)
    }

    private fun drawLines(canvas: Canvas?, coordinates: List<Pair<Float, Float>>, lineColor: Int, dotColor: Int) {
        val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = lineColor
            style = Paint.Style.STROKE
            strokeWidth = context.getDimensionInPx(R.dimen.stats_hexagon_line_width).toFloat()
        }
        val dotRadius = context.getDimensionInPx(R.dimen.stats_hexagon_dot_radius).toFloat()
        val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = dotColor
            style = Paint.Style.FILL
        }

        /**
         * Draw lines
         */
        val path = Path()
        val firstPoint = coordinates[0]

        path.moveTo(firstPoint.first, firstPoint.second)
        for (i in 1 until coordinates.size) {
            val coordinate = coordinates[i]
            path.lineTo(
                coordinate.first,
                coordinate.second
            )
        }
        // Going back to the first point closes the outline, since the path is stroked and not
        // filled.
        path.lineTo(firstPoint.first, firstPoint.second)
        canvas?.drawPath(path, linePaint)

        /**
         * Draw points
         */
        canvas?.drawCircle(
            firstPoint.first,
            firstPoint.second,
            dotRadius,
            dotPaint
        )
        for (i in 1 until coordinates.size) {
            canvas?.drawCircle(
                coordinates[i].first,
                coordinates[i].second,
                dotRadius,
                dotPaint
            )
        }
    }

    private fun drawPolygon(canvas: Canvas?, coordinates: List<Pair<Float, Float>>, color: Int) {
        val paint = Paint().apply {
            this.color = color
            style = Paint.Style.FILL
        }

        val path = Path()
        val firstPoint = coordinates[0]
        path.moveTo(
            firstPoint.first,
            firstPoint.second
        )
        for (i in 1 until coordinates.size) {
            val coordinate = coordinates[i]
            path.lineTo(
                coordinate.first,
                coordinate.second
            )
        }
        // close joins the last vertex to the first, so the fill covers the whole polygon.
        path.close()
        canvas?.drawPath(path, paint)
    }

    private fun drawBackground(canvas: Canvas?, color: Int) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth =
            context.getDimensionInPx(R.dimen.stats_hexagon_bg_line_width).toFloat()

        BG_SECTOR_DISTANCES.forEach { distance ->
            var previousPoint = getHexagonCoordinate(distance, angles.lastOrNull() ?: return@forEach)
            angles.forEach { angle ->
                val point = getHexagonCoordinate(distance, angle)
                canvas?.drawLine(
                    previousPoint.first,
                    previousPoint.second,
                    point.first,
                    point.second,
                    paint
                )
                previousPoint = point
            }
        }

        // A value of 0 maps to the container center whatever the angle.
        val center = getHexagonCoordinate(0f, 0f)
        angles.forEach {
            // Each spoke runs from the center out to the outer ring at distance 1.
            val point = getHexagonCoordinate(1f, it)
            canvas?.drawLine(
                center.first,
                center.second,
                point.first,
                point.second,
                paint
            )
        }
    }

}
