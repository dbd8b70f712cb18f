/*
 * A subclass of SVGAImageView that adds no behaviour, giving the view its own type.
 */
package cybemex.werewolf.reactnative.bridge

import android.content.Context

import com.opensource.svgaplayer.SVGAImageView

class RNWereWolfBackGroundView(context: Context) : SVGAImageView(context)
