/*
 * Dispatches one deferred UI or callback action when run: the constructor stores a target object,
 * an int value, a payload and a kind code, and run() picks the branch by kind. Each branch casts
 * target and payload to the types that branch expects, so the creator must pair them correctly; a
 * mismatched non-null object makes the cast throw ClassCastException. Most branches push a list of
 * strings and an index into a text-select control, or apply value as a visibility, colour or size.
 * The instance holds no state beyond these four fields, so it can run more than once with the same
 * effect.
 */
package androidx.activity

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ui3.AnimationListener
import app.ui3.FragmentSlot
import app.caldalio.CaldaLioFragment
import app.base2.SectionedAdapter
import app.base2.TableHolder
import app.chart.ChartFragment
import com.taltelin.mobilecore.customctrl.CustTableBaseView
import com.taltelin.mobilecore.customctrl.NotationView
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundTicketInputView
import app.cryptobox.MarketInfoFragment
import app.lanlatix.EipoTicketFragment
import app.fund.ui.FundTicketFragment
import app.chart.ui.InfoBarView
import app.instruction.view.OrderDetailsFragment
import app.layout.AssetLoader
import app.layout.LoadCallback
import app.portfolio.derivatives.PortfolioDerivativesFragment
import app.quote.QuoteFragment
import app.quote.QuoteFragment2
import app.res.StringResIds
import app.search.SymbolSearchFragment
import app.settings.SelectRowViewHolder
import app.tlog.TLogFragment
import app.util.MarketUtils
import app.watchlist.edit.WatchlistFragment

/**
 * Runnable that carries out one of several deferred actions; [kind] selects which one runs.
 */
class m_2(
    val target: Any?,
    val value: Int,
    val payload: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Same fields with payload and value swapped in the argument order; both constructors forward
     * to one primary, so the order of the stored fields does not depend on which constructor is
     * called.
     */
    constructor(target: Any?, payload: Any?, value: Int, kind: Int) : this(target, value, payload, kind)

    override fun run() {
        // Kinds 2 to 20 have their own branches; any other code, including 0, 1 and anything above
        // 20, falls through to the order-details branch at the end.
        when (kind) {
            2 -> {
                val loader = target as AssetLoader
                // Forwards the stored result to the loader's own callback rather than to the
                // loader, unlike kind 3, which calls a callback passed in directly.
                loader.callback.onResult(value, payload)
            }
            3 -> (target as LoadCallback).onResult(value, payload)
            4 -> {
                val holder = target as TableHolder
                val adapter = payload as SectionedAdapter
                CustTableBaseView.updateHeader(holder.host as CustTableBaseView, adapter, value)
            }
            5 -> {
                ((target as QuoteFragment2).views.viewSelect as UCTextSelectView?)?.updateItems(value, payload as ArrayList<String>)
            }
            6 -> {
                (target as QuoteFragment).views.viewSelect?.updateItems(value, payload as ArrayList<String>)
            }
            7 -> {
                val fragment = target as QuoteFragment
                val view = payload as View
                val popup = fragment.views.popupDialog
                // Skips the call entirely when the popup is absent or already showing, so running
                // this twice does not re-anchor an open popup.
                if (popup != null && !popup.isShowing) {
                    val width = MarketUtils.scaledInt(140)
                    // A non-positive scaled width is replaced by -1, e.g. if scaledInt(140)
                    // returned 0, the width would be set to -1.
                    popup.width = if (width > 0) width else -1
                    // Negative heights clamp to zero, e.g. value -5 becomes height 0.
                    popup.height = value.coerceAtLeast(0)
                    popup.anchor = view
                    popup.placement = 2
                    popup.show()
                }
            }
            8 -> {
                val fragment = target as MarketInfoFragment
                (fragment.views.symbolCache as UCTextSelectView?)?.updateItems(value, payload as ArrayList<String>)
            }
            9 -> {
                ((target as WatchlistFragment).views.viewMarketSel as UCTextSelectView?)?.updateItems(value, payload as ArrayList<String>)
            }
            10 -> {
                // The nullable cast lets a null target through, and the branch then does nothing.
                val group = target as ViewGroup?
                val slot = payload as FragmentSlot
                if (group != null) {
                    // Animates an int from the slot's current index to value over 300 ms, e.g.
                    // from 0 to 200, with each frame handed to the listener built with the group.
                    val animator = ValueAnimator.ofInt(slot.index, value).setDuration(300L)
                    animator.addUpdateListener(AnimationListener(0, group))
                    animator.start()
                }
            }
            11 -> {
                val views = (target as SymbolSearchFragment).views
                (views.extraL as UCTextSelectView?)?.let { select ->
                    select.setSelections(payload as ArrayList<String>)
                    // Selections are replaced before the index is applied, so the index refers to
                    // the new list.
                    select.setSelected(value)
                }
            }
            12 -> {
                val holder = target as SelectRowViewHolder
                // The payload must be a non-null Boolean; a null payload makes this cast throw.
                val selected = payload as Boolean
                val views = holder.rowViews
                (views.h as TextView?)?.setTextColor(MarketUtils.getThemeColor(value))
                (views.g as NotationView?)?.visibility = if (selected) View.VISIBLE else View.INVISIBLE
                (views.j as ImageView?)?.visibility = if (selected) View.VISIBLE else View.INVISIBLE
                (views.i as ImageView?)?.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            }
            13 -> {
                (target as FundTicketFragment).views.viewSelect?.updateItems(value, payload as ArrayList<String>)
            }
            14 -> {
                val inputView = target as UCFundTicketInputView
                (inputView.viewHolder.selectInput as UCTextSelectView?)?.updateItems(value, payload as ArrayList<String>)
            }
            15 -> {
                val fragment = target as PortfolioDerivativesFragment
                // The same list and index are applied to both selectors, so they always show
                // matching choices after this runs.
                val options = payload as ArrayList<String>
                val holder = fragment.viewHolder
                (holder.currencySelect as UCTextSelectView?)?.let { select ->
                    select.setSelections(options)
                    select.setSelected(value)
                }
                (holder.drawerSelect as UCTextSelectView?)?.let { select ->
                    select.setSelections(options)
                    select.setSelected(value)
                }
            }
            16 -> {
                ((target as EipoTicketFragment).views.selectView as UCTextSelectView?)?.updateItems(value, payload as ArrayList<String>)
            }
            17 -> {
                val infoBar = target as InfoBarView
                val text = payload as String?
                val views = infoBar.views
                // value is taken directly as a View visibility constant, e.g. View.GONE hides both
                // brackets and the value label, while the caption text is set regardless.
                val visibility = value

                views.lblCapPtOpenBracket?.visibility = visibility
                views.lblCapPtCloseBracket?.visibility = visibility
                views.lblValPtValue?.visibility = visibility
                views.lblCapVal?.text = text
            }
            18 -> {
                val fragment = target as ChartFragment
                val label = payload as String?
                val views = fragment.viewHolder
                (views.emailRow as Button?)?.let {
                    it.tag = label
                    // Like the next two branches, value is the visibility constant and the payload
                    // string is stored as the view's tag.
                    it.visibility = value
                }
            }
            19 -> {
                val fragment = target as TLogFragment
                val label = payload as String?
                val views = fragment.views
                views.tagView?.let {
                    it.tag = label
                    views.tagView.visibility = value
                }
            }
            20 -> {
                val fragment = target as CaldaLioFragment
                val label = payload as String?
                val views = fragment.views
                // When the label is null, the button falls back to the localized query string only
                // if there is no query icon.
                val query = if (views.queryIcon != null) "" else MarketUtils.getStringRes(StringResIds.LBL_QUERY)
                (views.queryButton as Button?)?.text = label ?: query
                (views.queryIcon as ImageView?)?.visibility = if (value > 0) View.GONE else View.VISIBLE
            }
            else -> {
                val fragment = target as OrderDetailsFragment
                val text = payload as String?
                val views = fragment.views
                views.lblValMarket?.apply {
                    setText(text)
                    // Text and visibility are set together, and both are skipped when the market
                    // label is absent.
                    visibility = value
                }
            }
        }
    }
}
