/*
 * Draws and runs an interactive PDA screen on a 400 by 260 canvas. It starts on a frequency list
 * filtered by security tab and ordered by a sort key, and clicking a row switches to a network
 * view that lists that frequency's devices. The host calls open() to request data, input() with
 * mouse state and render() with a frame delta each frame, and onFrequencyList/onNetwork when
 * server responses arrive. The field `selected` chooses which view is drawn and handled. Scroll
 * offsets, sort and the hover, stats and slide animations persist between frames and are advanced
 * in render. click(), scroll() and the hit-test helpers recompute the same geometry the drawing
 * code uses, so layout numbers must be changed in both places together.
 */
package com.elvolix.mekapda.client.ui;

import com.elvolix.mekapda.client.MekaPdaClientState;
import com.elvolix.mekapda.client.PdaClient;
import com.elvolix.mekapda.network.DeviceEntry;
import com.elvolix.mekapda.network.FrequencyEntry;
import com.elvolix.mekapda.network.NetworkPayload;
import com.elvolix.mekapda.network.NetworkSummary;
import com.wf.gemrender.ui.Canvas;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * One PDA application screen drawn on a Gemrender surface.
 */
public final class PdaView {
	/**
	 * Size of the drawing surface in canvas units; all layout below derives from it.
	 */
	private static final float SURFACE_W = 400.0F;
	private static final float SURFACE_H = 260.0F;
	private static final float FRAME = 10.0F;
	/**
	 * Inner panel size after the 10-unit frame: 400 - 20 = 380 wide and 260 - 20 = 240 high.
	 */
	private static final float W = SURFACE_W - FRAME * 2.0F;
	private static final float H = SURFACE_H - FRAME * 2.0F;
	public static final float PANEL_X = FRAME;
	public static final float PANEL_Y = FRAME;
	public static final float PANEL_W = W;
	public static final float PANEL_H = H;
	private static final float MARGIN = 12.0F;
	/**
	 * Frequency rows repeat every ROW_H + ROW_GAP = 30 units. drawList, frequencyAt and
	 * listContentHeight all use this stride, so a click lands on the row that was drawn there.
	 */
	private static final float ROW_H = 26.0F;
	private static final float ROW_GAP = 4.0F;
	/**
	 * Device rows repeat every 26 + 3 = 29 units, shared by drawNetwork, deviceAt and
	 * networkContentHeight.
	 */
	private static final float NET_ROW_H = 26.0F;
	private static final float NET_ROW_GAP = 3.0F;
	private static final float BASELINE = 3.5F;

	private final float x0 = PANEL_X;
	private final float y0 = PANEL_Y;
	/**
	 * The active security tab; only frequencies whose security equals tab.security are listed.
	 */
	private Tab tab = Tab.PUBLIC;
	private Sort sort = Sort.NAME;
	/**
	 * A non-null value means the network view is shown. Its type, security, name and owner
	 * identify which network responses to accept.
	 */
	private FrequencyEntry selected;
	/**
	 * The last accepted payload for `selected`; it is null while the network is still being
	 * fetched.
	 */
	private NetworkPayload network;
	/**
	 * Starts true so the first frames show the loading text until onFrequencyList runs.
	 */
	private boolean awaitingList = true;
	private boolean awaitingNetwork = false;
	/**
	 * Vertical offsets of the two lists in canvas units, clamped to between 0 and content height
	 * minus viewport height.
	 */
	private double scroll;
	private double netScroll;
	private String tooltip;
	/**
	 * The press state from the previous input() call, so a held button triggers click() once, on
	 * the press edge.
	 */
	private boolean lastPressed;
	private boolean statsOpen;
	/**
	 * Eases toward 1 while statsOpen is set and toward 0 otherwise. It drives the card height, the
	 * arrow rotation and the y of the network sort button and list.
	 */
	private float statsAnim;
	private float time;
	private float dt;
	/**
	 * Only one control animates hover at a time; this string key names the control that owns
	 * hoverAnim.
	 */
	private Object hoverKey;
	private float hoverAnim;
	/**
	 * Cleared at the start of each render. If no hover() call reported a hovered control,
	 * hoverAnim decays at the end of the frame.
	 */
	private boolean hoverSeen;
	/**
	 * Slide animation state. transition falls from 1 to 0, and transitionDir gives the slide's
	 * sign (+1 forward, -1 back).
	 */
	private float transition;
	private int transitionDir;

	/**
	 * Re-requests the frequency list each time the screen opens. If a network was being viewed, it
	 * also re-requests that network while keeping the old payload on screen until a match arrives.
	 */
	public void open() {
		this.awaitingList = true;
		MekaPdaClientState.requestFrequencies();
		if (this.selected != null) {
			this.awaitingNetwork = true;
			MekaPdaClientState.requestNetwork(this.selected);
		}

	}

	/**
	 * A direction of 0 is ignored; otherwise the slide restarts at full offset.
	 */
	private void startTransition(int direction) {
		if (direction != 0) {
			this.transitionDir = direction;
			this.transition = 1.0F;
		}
	}

	public void input(float mouseX, float mouseY, boolean pressed, double wheel) {
		// Only the frame where pressed goes from false to true counts as a click.
		if (pressed && !this.lastPressed) {
			this.click((double) mouseX, (double) mouseY);
		}

		if (wheel != (double) 0.0F) {
			this.scroll(mouseX, mouseY, wheel);
		}

		// Stored after the click check so the next call can detect the press edge.
		this.lastPressed = pressed;
	}

	/**
	 * The entries are only used to reconcile the selection here. The list view reads its rows from
	 * MekaPdaClientState.frequencies().
	 */
	public void onFrequencyList(List<FrequencyEntry> entries) {
		this.awaitingList = false;
		if (this.selected != null) {
			FrequencyEntry updated = null;

			// Matches on identity fields rather than object equality, so a refreshed entry with
			// new counts replaces the old one.
			for (FrequencyEntry entry : entries) {
				if (entry.sameIdentity(this.selected.typeName(), this.selected.security(), this.selected.name(), this.selected.owner())) {
					updated = entry;
					break;
				}
			}

			// The viewed frequency is no longer listed, so the view drops back to the list without
			// a slide transition.
			if (updated == null) {
				this.selected = null;
				this.network = null;
				this.awaitingNetwork = false;
			} else {
				this.selected = updated;
				// A network is requested only when none is held yet; an existing payload stays
				// until onNetwork replaces it.
				if (this.network == null) {
					this.awaitingNetwork = true;
					MekaPdaClientState.requestNetwork(updated);
				}

			}
		}
	}

	/**
	 * Accepts only the network currently being viewed; stale responses are ignored.
	 */
	public void onNetwork(NetworkPayload payload) {
		// In the list view every payload is dropped. A matching payload also resets the device
		// scroll to the top.
		if (this.selected != null) {
			if (this.equalsIdentity(payload.summary())) {
				this.network = payload;
				this.awaitingNetwork = false;
				this.netScroll = (double) 0.0F;
			}
		}
	}

	/**
	 * Compares a response summary with the current selection field by field. Owner is compared
	 * with Objects.equals, so two null owners count as equal.
	 */
	private boolean equalsIdentity(NetworkSummary summary) {
		return this.selected != null
			&& summary.typeName().equals(this.selected.typeName())
			&& summary.security() == this.selected.security()
			&& summary.name().equals(this.selected.name())
			&& Objects.equals(summary.owner(), this.selected.owner());
	}

	/**
	 * Switches to the network view with a forward slide and clears any previous payload, so the
	 * view shows loading until onNetwork accepts a response.
	 */
	private void openNetwork(FrequencyEntry entry) {
		this.startTransition(1);
		this.selected = entry;
		this.network = null;
		this.awaitingNetwork = true;
		this.netScroll = (double) 0.0F;
		// DEVICES is not in the network sort cycle, so it is reset to NAME before the device list
		// uses the sort.
		if (this.sort == PdaView.Sort.DEVICES) {
			this.sort = PdaView.Sort.NAME;
		}

		MekaPdaClientState.requestNetwork(entry);
	}

	/**
	 * Returns to the list view with a backward slide and forgets the network, so a late response
	 * for it is ignored by onNetwork.
	 */
	private void back() {
		this.startTransition(-1);
		this.selected = null;
		this.network = null;
		this.awaitingNetwork = false;
		this.netScroll = (double) 0.0F;
	}

	public void render(Canvas canvas, int mouseX, int mouseY, boolean focused, float dt) {
		// The tooltip is rebuilt every frame. Draw passes set it when the mouse is over something,
		// and it is painted after the content so it sits on top.
		this.tooltip = null;
		this.dt = dt;
		this.hoverSeen = false;
		this.time += dt;
		// Exponential easing. With dt = 0.05 the step factor is 0.6, so opening goes 0 → 0.6 →
		// 0.84 over two frames. The min() cap makes a very long frame jump straight to the target.
		this.statsAnim += ((this.statsOpen ? 1.0F : 0.0F) - this.statsAnim) * Math.min(1.0F, dt * 12.0F);
		// The slide lasts 0.16 s. One 0.05 s frame takes transition from 1 to about 0.69.
		this.transition = Math.max(0.0F, this.transition - dt / 0.16F);
		this.drawCasing(canvas);
		this.drawPanel(canvas);
		this.drawHeader(canvas, mouseX, mouseY);
		// Which view is drawn depends only on whether a frequency is selected.
		if (this.selected == null) {
			this.drawList(canvas, mouseX, mouseY);
		} else {
			this.drawNetwork(canvas, mouseX, mouseY);
		}

		if (this.tooltip != null) {
			this.drawTooltip(canvas, mouseX, mouseY);
		}

		// The pointer is drawn last so it sits above the tooltip.
		if (focused) {
			this.drawCursor(canvas, mouseX, mouseY);
		}

		if (!this.hoverSeen) {
			// Fades the last hovered control back out at the same rate of 12 per second at which
			// it faded in.
			this.hoverAnim = Math.max(0.0F, this.hoverAnim - dt * 12.0F);
		}

	}

	/**
	 * Quadratic ease-out offset. At transition 1 the content is shifted 380 × 0.26 = 98.8 units,
	 * and at 0.5 it is shifted 24.7, toward the side given by transitionDir.
	 */
	private float transitionOffset() {
		if (this.transition <= 0.0F) {
			return 0.0F;
		} else {
			return (float) this.transitionDir * W * 0.26F * this.transition * this.transition;
		}
	}

	/**
	 * A bevelled casing: a full-surface gradient, 2-unit light and dark edge strips, then a dark
	 * inset from 7 units in.
	 */
	private void drawCasing(Canvas canvas) {
		canvas.gradient(0.0F, 0.0F, SURFACE_W, SURFACE_H, -9408400, -12961222);
		canvas.gradient(0.0F, 0.0F, SURFACE_W, 2.0F, -6118750, -7566196);
		canvas.gradient(0.0F, 2.0F, 2.0F, SURFACE_H - 2.0F, -7566196, -11776948);
		canvas.gradient(SURFACE_W - 2.0F, 2.0F, SURFACE_W, SURFACE_H - 2.0F, -12961222, -15198184);
		canvas.gradient(0.0F, SURFACE_H - 2.0F, SURFACE_W, SURFACE_H, -15066598, -15724528);
		canvas.fill(7.0F, 7.0F, SURFACE_W - 7.0F, SURFACE_H - 7.0F, -16514044);
	}

	private void drawPanel(Canvas canvas) {
		canvas.fill(this.x0, this.y0, this.x0 + W, this.y0 + H, -16644606);
		canvas.frame(this.x0, this.y0, this.x0 + W, this.y0 + H, 1.0F, -13669578);
	}

	/**
	 * In the network view the card is drawn before the back button so the button sits on top of
	 * it. The close button is always present, and the help button only appears in the network
	 * view.
	 */
	private void drawHeader(Canvas canvas, int mouseX, int mouseY) {
		float x1 = this.x0 + W;
		NetworkSummary summary = this.network == null ? null : this.network.summary();
		if (this.selected != null) {
			this.drawNetworkCard(canvas, mouseX, mouseY);
			float backX = this.x0 + 12.0F;
			this.drawSquareButton(canvas, backX, this.y0 + 6.0F, 16.0F, mouseX, mouseY, "back");
			this.sprite(canvas, PdaTheme.ICON_BACK, backX + 2.0F, this.y0 + 14.0F, 12.0F, -9044087);
		} else {
			this.drawSecurityButtons(canvas, mouseX, mouseY);
		}

		// Close sits at x1 - 28 = 362; click() tests the same rectangle.
		float closeX = x1 - 12.0F - 16.0F;
		this.drawSquareButton(canvas, closeX, this.y0 + 6.0F, 16.0F, mouseX, mouseY, "close");
		canvas.line(closeX + 4.0F, this.y0 + 10.0F, closeX + 12.0F, this.y0 + 18.0F, 1.4F, -9044087);
		canvas.line(closeX + 12.0F, this.y0 + 10.0F, closeX + 4.0F, this.y0 + 18.0F, 1.4F, -9044087);
		if (this.selected != null) {
			float helpX = x1 - 12.0F - 36.0F;
			boolean helpHover = inside((double) mouseX, (double) mouseY, helpX, this.y0 + 6.0F, 16.0F, 16.0F);
			this.drawSquareButton(canvas, helpX, this.y0 + 6.0F, 16.0F, mouseX, mouseY, "help");
			this.textCentred(canvas, "?", helpX + 8.0F, this.y0 + 14.0F, 1.0F, helpHover ? -9044087 : -9044087);
			// The owner tooltip only appears once a network payload has arrived.
			if (helpHover && summary != null) {
				this.tooltip = "Owner: " + summary.ownerName();
			}
		}

	}

	/**
	 * One 16-unit button per Tab, stepping 20 units from x0 + 12, the same positions click() loops
	 * over. Each has its own hover key built from the tab ordinal.
	 */
	private void drawSecurityButtons(Canvas canvas, int mouseX, int mouseY) {
		float x = this.x0 + 12.0F;

		for (Tab candidate : PdaView.Tab.values()) {
			boolean active = candidate == this.tab;
			boolean hovered = inside((double) mouseX, (double) mouseY, x, this.y0 + 8.0F, 16.0F, 16.0F);
			float anim = this.hover("sec" + candidate.ordinal(), hovered);
			canvas.roundRect(x, this.y0 + 8.0F, x + 16.0F, this.y0 + 24.0F, 3.0F, 1074009094);
			if (active) {
				canvas.roundRect(x, this.y0 + 8.0F, x + 16.0F, this.y0 + 24.0F, 3.0F, -2146149862);
			} else if (anim > 0.01F) {
				// The hover overlay puts anim × 128 in the alpha byte over a fixed colour, so anim
				// 0.5 gives alpha 64.
				canvas.roundRect(x, this.y0 + 8.0F, x + 16.0F, this.y0 + 24.0F, 3.0F, (int) (anim * 128.0F) << 24 | 0x145a1a);
			}

			canvas.roundFrame(x, this.y0 + 8.0F, x + 16.0F, this.y0 + 24.0F, 3.0F, 1.0F, active ? -2139750519 : (anim > 0.5F ? -2139750519 : 1714383670));
			this.sprite(canvas, PdaTheme.securityIcon(candidate.security), x + 2.0F, this.y0 + 16.0F, 12.0F, active ? -9044087 : -9044087);
			if (hovered) {
				this.tooltip = Component.translatable(candidate.translationKey).getString();
			}

			x += 20.0F;
		}

	}

	/**
	 * The card's rectangle starts 34 units above `top` and is clipped at y0 + 1.5, so its upper
	 * corners are cut off and it looks attached to the panel top. Its bottom grows by 16 ×
	 * statsAnim as the stats open.
	 */
	private void drawNetworkCard(Canvas canvas, int mouseX, int mouseY) {
		NetworkSummary summary = this.network == null ? null : this.network.summary();
		float x = this.x0 + 6.0F;
		float w = W - 12.0F;
		float top = this.y0 + 26.0F;
		float bottom = top + 16.0F * this.statsAnim;
		canvas.pushClip(this.x0, this.y0 + 1.5F, this.x0 + W, this.y0 + H);
		canvas.roundRect(x, top - 34.0F, x + w, bottom, 8.0F, -1342177280);
		canvas.roundFrame(x, top - 34.0F, x + w, bottom, 8.0F, 1.0F, -13669578);
		canvas.popClip();
		// This 26-unit-high strip is the same area click() uses to toggle the stats.
		if (inside((double) mouseX, (double) mouseY, x, this.y0, w, 26.0F)) {
			this.tooltip = this.statsOpen ? "Hide network stats" : "Show network stats";
		}

		float textX = x + 30.0F;
		float headerY = top - 13.0F;
		if (summary != null) {
			// The network name is limited to 380 - 140 = 240 units so it stays clear of the header
			// buttons.
			String name = this.trim(canvas, summary.name(), W - 140.0F, 1.0F);
			this.text(canvas, name, textX, headerY, 1.0F, -9044087);
		} else {
			this.text(canvas, Component.translatable("mekapda.screen.loading").getString(), textX, headerY, 1.0F, -9044087);
		}

		float arrowX = x + w * 0.5F;
		// Rotates the arrow about its own point by π × statsAnim, so it points up when fully open.
		canvas.push().translate(arrowX, headerY).rotate((float) Math.PI * this.statsAnim).translate(-arrowX, -headerY);
		this.sprite(canvas, PdaTheme.ICON_ARROW_DOWN, arrowX - 4.0F, headerY, 8.0F, -10895009);
		canvas.pop();
		// Clipping to the growing card area makes the stats row reveal gradually rather than pop
		// in.
		if (summary != null && this.statsAnim > 0.01F) {
			canvas.pushClip(x, top, x + w, bottom);
			this.drawStatsRow(canvas, x + 12.0F, top + 1.0F, w - 24.0F, summary, this.statsAnim);
			canvas.popClip();
		}

	}

	/**
	 * Returns a 0 to 1 hover amount. Switching to a new key restarts at 0, and while hovered the
	 * amount rises 12 per second, so it is full after about 0.08 s. A control that is not hovered
	 * keeps its fading value only if it was the last one hovered.
	 */
	private float hover(String key, boolean hovered) {
		if (hovered) {
			this.hoverSeen = true;
			if (!key.equals(this.hoverKey)) {
				this.hoverKey = key;
				this.hoverAnim = 0.0F;
			}

			this.hoverAnim = Math.min(1.0F, this.hoverAnim + this.dt * 12.0F);
			return this.hoverAnim;
		} else {
			return key.equals(this.hoverKey) ? this.hoverAnim : 0.0F;
		}
	}

	/**
	 * Draws a 16-unit style button with hover tint and returns whether the mouse is over it, so
	 * callers can colour their own icon.
	 */
	private boolean drawSquareButton(Canvas canvas, float x, float y, float size, int mouseX, int mouseY, String key) {
		boolean hovered = inside((double) mouseX, (double) mouseY, x, y, size, size);
		float anim = this.hover(key, hovered);
		canvas.roundRect(x, y, x + size, y + size, 3.0F, 1074009094);
		if (anim > 0.01F) {
			canvas.roundRect(x, y, x + size, y + size, 3.0F, (int) (anim * 128.0F) << 24 | 0x145a1a);
		}

		canvas.roundFrame(x, y, x + size, y + size, 3.0F, 1.0F, anim > 0.5F ? -2139750519 : 1714383670);
		return hovered;
	}

	private void drawList(Canvas canvas, int mouseX, int mouseY) {
		// The list area is x0 + 10 to x0 + 370 and y0 + 56 to y0 + 232, giving listH = 240 - 64 =
		// 176.
		float listX = this.x0 + 10.0F;
		float listY = this.y0 + 56.0F;
		float listW = W - 20.0F;
		float listH = this.y0 + H - 8.0F - listY;
		this.drawSortButton(canvas, listX, this.y0 + 32.0F, mouseX, mouseY);
		List<FrequencyEntry> entries = this.visibleFrequencies();
		// Loading text shows only while nothing is cached. If stale entries exist they stay
		// visible while the new list is fetched.
		if (this.awaitingList && entries.isEmpty()) {
			this.drawCentredMessage(canvas, Component.translatable("mekapda.screen.loading").getString(), 150.0F, -9044087);
		} else if (entries.isEmpty()) {
			String emptyKey;
			// Each tab has its own empty message key, followed by a shared hint line.
			switch (this.tab) {
				case PUBLIC:
					emptyKey = "mekapda.screen.empty.public";
					break;
				case TRUSTED:
					emptyKey = "mekapda.screen.empty.trusted";
					break;
				case PRIVATE:
					emptyKey = "mekapda.screen.empty.private";
					break;
				default:
					throw new MatchException((String) null, (Throwable) null);
			}

			String empty = emptyKey;
			this.drawCentredMessage(canvas, Component.translatable(empty).getString(), 142.0F, -10895009);
			this.drawCentredMessage(canvas, Component.translatable("mekapda.screen.empty.hint").getString(), 158.0F, -10895009);
		} else {
			// Content height is n rows × 30 minus the last gap. For example 8 rows give 236, so
			// the most scroll is 236 - 176 = 60.
			float content = (float) entries.size() * (ROW_H + ROW_GAP) - ROW_GAP;
			// Re-clamped every frame because the list can shrink between frames, for example after
			// a tab change or a new response.
			this.scroll = clamp(this.scroll, Math.max(0.0F, content - listH));
			canvas.pushClip(listX, listY, listX + listW, listY + listH);
			canvas.push().translate(this.transitionOffset(), 0.0F);

			for (int i = 0; i < entries.size(); ++i) {
				float top = listY + (float) i * (ROW_H + ROW_GAP) - (float) this.scroll;
				// Rows that lie wholly above or below the viewport are skipped.
				if (!(top + ROW_H < listY) && !(top > listY + listH)) {
					FrequencyEntry entry = entries.get(i);
					// The hover area is cut to the visible part of a partly scrolled row, so the
					// row does not react outside the list area.
					boolean hover = inside((double) mouseX, (double) mouseY, listX, Math.max(listY, top), listW, Math.min(top + ROW_H, listY + listH) - Math.max(listY, top));
					boolean iconHover = inside((double) mouseX, (double) mouseY, listX + 8.0F, top + 5.0F, 16.0F, 16.0F);
					boolean helpHover = inside((double) mouseX, (double) mouseY, listX + listW - 24.0F, top + 5.0F, 16.0F, 16.0F);
					this.drawFrequencyRow(canvas, entry, listX, top, listW, hover, iconHover, helpHover);
					if (iconHover) {
						this.tooltip = PdaTheme.typeFrequencyLabel(entry.typeName());
					} else if (helpHover) {
						this.tooltip = "Owner: " + entry.ownerName();
					}
				}
			}

			canvas.pop();
			boolean scrollable = content > listH;
			// Each fade only appears when there is more content in that direction; the 0.5 margin
			// absorbs rounding at the ends.
			this.drawEdgeFade(canvas, listX, listY, listW, listH, scrollable && this.scroll > 0.5, scrollable && this.scroll < content - listH - 0.5);
			canvas.popClip();
			// The scrollbar is drawn after popClip, 3 units right of the list, where the clip
			// would otherwise hide it.
			this.drawScrollbar(canvas, listX + listW + 3.0F, listY, listH, content, (float) this.scroll);
		}
	}

	private void drawSortButton(Canvas canvas, float x, float y, int mouseX, int mouseY) {
		boolean hover = this.drawSquareButton(canvas, x, y, 16.0F, mouseX, mouseY, "sort");
		this.sprite(canvas, PdaTheme.ICON_SORTING, x + 1.0F, y + 8.0F, 14.0F, hover ? -9044087 : -9044087);
		this.text(canvas, this.sort.label(), x + 22.0F, y + 8.0F, 1.0F, hover ? -9044087 : -10895009);
	}

	private void drawFrequencyRow(Canvas canvas, FrequencyEntry entry, float x, float y, float w, boolean hover, boolean iconHover, boolean helpHover) {
		canvas.roundRect(x, y, x + w, y + ROW_H, 4.0F, hover ? -16111088 : -16777216);
		canvas.roundFrame(x, y, x + w, y + ROW_H, 4.0F, 1.0F, hover ? -2139750519 : 1714383670);
		// Hover keys include the row's drawn y, so each visible row animates on its own and
		// scrolling gives rows new keys.
		float iconAnim = this.hover("type" + (int) y, iconHover);
		canvas.roundRect(x + 8.0F, y + 5.0F, x + 24.0F, y + 21.0F, 3.0F, 1074009094);
		if (iconAnim > 0.01F) {
			canvas.roundRect(x + 8.0F, y + 5.0F, x + 24.0F, y + 21.0F, 3.0F, (int) (iconAnim * 128.0F) << 24 | 0x145a1a);
		}

		canvas.roundFrame(x + 8.0F, y + 5.0F, x + 24.0F, y + 21.0F, 3.0F, 1.0F, iconAnim > 0.5F ? -2139750519 : 1714383670);
		this.sprite(canvas, PdaTheme.typeIcon(entry.typeName()), x + 11.0F, y + 13.0F, 10.0F, -9044087);
		float helpAnim = this.hover("help" + (int) y, helpHover);
		canvas.roundRect(x + w - 24.0F, y + 5.0F, x + w - 8.0F, y + 21.0F, 3.0F, 1074009094);
		if (helpAnim > 0.01F) {
			canvas.roundRect(x + w - 24.0F, y + 5.0F, x + w - 8.0F, y + 21.0F, 3.0F, (int) (helpAnim * 128.0F) << 24 | 0x145a1a);
		}

		canvas.roundFrame(x + w - 24.0F, y + 5.0F, x + w - 8.0F, y + 21.0F, 3.0F, 1.0F, helpAnim > 0.5F ? -2139750519 : 1714383670);
		this.textCentred(canvas, "?", x + w - 16.0F, y + 13.0F, 1.0F, helpAnim > 0.5F ? -9044087 : -9044087);
		float textX = x + 32.0F;
		// The name width leaves 32 units on each side for the type icon and the help button.
		float textW = w - 32.0F - 32.0F;
		this.text(canvas, this.trim(canvas, entry.name(), textW, 1.0F), textX, y + 7.0F, 1.0F, -9044087);
		// The four stats sit 56 units apart, and a zero value is drawn in the dim colour.
		this.drawStat(canvas, PdaTheme.ICON_ITEMS, PdaTheme.format(entry.itemCount()), textX, y + 18.0F, entry.itemCount() > 0L ? -9044087 : -13669578);
		this.drawStat(canvas, PdaTheme.ICON_ENERGY, PdaTheme.format(entry.energy()), textX + 56.0F, y + 18.0F, entry.energy() > 0L ? -9044087 : -13669578);
		this.drawStat(canvas, PdaTheme.ICON_FLUID, PdaTheme.format(entry.fluid()), textX + 112.0F, y + 18.0F, entry.fluid() > 0L ? -9044087 : -13669578);
		this.drawStat(canvas, PdaTheme.ICON_CHEMICAL, PdaTheme.format(entry.chemical()), textX + 168.0F, y + 18.0F, entry.chemical() > 0L ? -9044087 : -13669578);
	}

	/**
	 * Builds a new filtered and sorted list on each call. Drawing and the hit tests both call it,
	 * so with the same sort and scroll a click maps to the row drawn at that spot.
	 */
	private List<FrequencyEntry> visibleFrequencies() {
		List<FrequencyEntry> entries = new ArrayList<>();

		for (FrequencyEntry entry : MekaPdaClientState.frequencies()) {
			if (entry.security() == this.tab.security) {
				entries.add(entry);
			}
		}

		entries.sort(this.frequencyComparator());
		return entries;
	}

	private Comparator<FrequencyEntry> frequencyComparator() {
		// The base order is type name, then frequency name, both case-insensitive; every metric
		// sort below falls back to it on ties.
		Comparator<FrequencyEntry> byName = Comparator.<FrequencyEntry, String>comparing(FrequencyEntry::typeName, String.CASE_INSENSITIVE_ORDER).thenComparing(FrequencyEntry::name, String.CASE_INSENSITIVE_ORDER);
		Comparator comparator;
		switch (this.sort) {
			case DEVICES:
				// Largest first by the chosen metric, then by name order.
				comparator = Comparator.comparingInt(FrequencyEntry::deviceCount).reversed().thenComparing(byName);
				break;
			case ITEMS:
				comparator = Comparator.comparingLong(FrequencyEntry::itemCount).reversed().thenComparing(byName);
				break;
			case ENERGY:
				comparator = Comparator.comparingLong(FrequencyEntry::energy).reversed().thenComparing(byName);
				break;
			case FLUID:
				comparator = Comparator.comparingLong(FrequencyEntry::fluid).reversed().thenComparing(byName);
				break;
			case CHEMICAL:
				comparator = Comparator.comparingLong(FrequencyEntry::chemical).reversed().thenComparing(byName);
				break;
			case NAME:
			default:
				comparator = byName;
		}

		return comparator;
	}

	private void drawNetwork(Canvas canvas, int mouseX, int mouseY) {
		NetworkSummary summary = this.network == null ? null : this.network.summary();
		float x = this.x0 + 12.0F;
		float w = W - 24.0F;
		this.drawSortButton(canvas, x, this.networkSortY(), mouseX, mouseY);
		float listX = x;
		float listY = this.networkListY();
		float listW = w;
		float listH = this.y0 + H - 8.0F - listY;
		// While a request is pending the loading text is bright; with nothing pending and no
		// payload it is drawn dimmed.
		if (this.awaitingNetwork) {
			this.drawCentredMessage(canvas, Component.translatable("mekapda.screen.loading").getString(), listY + 50.0F, -9044087);
		} else if (this.network == null) {
			this.drawCentredMessage(canvas, Component.translatable("mekapda.screen.loading").getString(), listY + 50.0F, -10895009);
		} else {
			List<DeviceEntry> devices = this.sortedDevices();
			// The max() keeps an empty device list at 0 instead of -3.
			float content = Math.max(0.0F, (float) devices.size() * (NET_ROW_H + NET_ROW_GAP) - NET_ROW_GAP);
			this.netScroll = clamp(this.netScroll, Math.max(0.0F, content - listH));
			canvas.pushClip(listX, listY, listX + listW, listY + listH);
			canvas.push().translate(this.transitionOffset(), 0.0F);

			for (int i = 0; i < devices.size(); ++i) {
				float top = listY + (float) i * (NET_ROW_H + NET_ROW_GAP) - (float) this.netScroll;
				if (top + NET_ROW_H >= listY && top <= listY + listH) {
					DeviceEntry device = devices.get(i);
					boolean hover = inside((double) mouseX, (double) mouseY, listX, Math.max(listY, top), listW, Math.min(top + NET_ROW_H, listY + listH) - Math.max(listY, top));
					float buttonX = listX + listW - 26.0F;
					// Button hover also needs row hover, so a button that is partly scrolled out
					// of the viewport cannot be hovered outside the list.
					boolean buttonHover = hover && (double) mouseX >= (double) buttonX && (double) mouseX < (double) (buttonX + 16.0F) && (double) mouseY >= (double) (top + 5.0F) && (double) mouseY < (double) (top + 21.0F);
					float configX = listX + listW - 48.0F;
					boolean configHover = hover && (double) mouseX >= (double) configX && (double) mouseX < (double) (configX + 16.0F) && (double) mouseY >= (double) (top + 5.0F) && (double) mouseY < (double) (top + 21.0F);
					this.drawDeviceRow(canvas, device, listX, top, listW, hover, buttonHover, configHover);
					if (configHover) {
						this.tooltip = Component.translatable("mekapda.screen.config").getString();
					} else if (buttonHover) {
						this.tooltip = Component.translatable("mekapda.screen.highlight").getString();
					}
				}
			}

			canvas.pop();
			boolean scrollable = content > listH;
			this.drawEdgeFade(canvas, listX, listY, listW, listH, scrollable && this.netScroll > 0.5, scrollable && this.netScroll < content - listH - 0.5);
			canvas.popClip();
			this.drawScrollbar(canvas, listX + listW + 3.0F, listY, listH, content, (float) this.netScroll);
		}
	}

	/**
	 * Copies the payload's list before sorting so the received order is left as it was.
	 */
	private List<DeviceEntry> sortedDevices() {
		List<DeviceEntry> devices = new ArrayList<>(this.network == null ? List.of() : this.network.devices());
		devices.sort(this.deviceComparator());
		return devices;
	}

	/**
	 * Devices have no device count, so DEVICES and NAME both sort by device name.
	 */
	private Comparator<DeviceEntry> deviceComparator() {
		Comparator<DeviceEntry> byName = Comparator.comparing(DeviceEntry::name, String.CASE_INSENSITIVE_ORDER);
		Comparator comparator;
		switch (this.sort) {
			case ITEMS:
				comparator = Comparator.comparingLong(DeviceEntry::itemCount).reversed().thenComparing(byName);
				break;
			case ENERGY:
				comparator = Comparator.comparingLong(DeviceEntry::energy).reversed().thenComparing(byName);
				break;
			case FLUID:
				comparator = Comparator.comparingLong(DeviceEntry::fluid).reversed().thenComparing(byName);
				break;
			case CHEMICAL:
				comparator = Comparator.comparingLong(DeviceEntry::chemical).reversed().thenComparing(byName);
				break;
			case NAME:
			case DEVICES:
			default:
				comparator = byName;
		}

		return comparator;
	}

	private void drawDeviceRow(Canvas canvas, DeviceEntry device, float x, float y, float w, boolean hover, boolean buttonHover, boolean configHover) {
		canvas.roundRect(x, y, x + w, y + NET_ROW_H, 4.0F, hover ? -16111088 : -16777216);
		canvas.roundFrame(x, y, x + w, y + NET_ROW_H, 4.0F, 1.0F, hover ? -2139750519 : 1714383670);
		float textX = x + 10.0F;
		// Frequencies of type "Inventory" show no stats line, and the device name moves down to
		// the row's middle at y + 13.
		boolean showStats = this.selected == null || !"Inventory".equals(this.selected.typeName());
		this.text(canvas, this.trim(canvas, device.name(), w - 220.0F, 1.0F), textX, showStats ? y + 7.0F : y + 13.0F, 1.0F, -9044087);
		if (showStats) {
			// Devices with drive slots show used drives over total slots instead of the four
			// resource stats.
			if (device.driveSlots() > 0) {
				this.drawStat(canvas, PdaTheme.ICON_ITEMS, device.drives() + "/" + device.driveSlots(), textX, y + 18.0F, -9044087);
			} else {
				this.drawStat(canvas, PdaTheme.ICON_ITEMS, PdaTheme.format(device.itemCount()), textX, y + 18.0F, device.itemCount() > 0L ? -9044087 : -13669578);
				this.drawStat(canvas, PdaTheme.ICON_ENERGY, PdaTheme.format(device.energy()), textX + 56.0F, y + 18.0F, device.energy() > 0L ? -9044087 : -13669578);
				this.drawStat(canvas, PdaTheme.ICON_FLUID, PdaTheme.format(device.fluid()), textX + 112.0F, y + 18.0F, device.fluid() > 0L ? -9044087 : -13669578);
				this.drawStat(canvas, PdaTheme.ICON_CHEMICAL, PdaTheme.format(device.chemical()), textX + 168.0F, y + 18.0F, device.chemical() > 0L ? -9044087 : -13669578);
			}
		}

		// Config sits at w - 48 and highlight at w - 26. With listX = x0 + 12 and listW = W - 24
		// these match the x values click() computes from x0 + W - 12.
		float cx = x + w - 48.0F;
		float cy = y + 5.0F;
		canvas.roundRect(cx, cy, cx + 16.0F, cy + 16.0F, 3.0F, configHover ? -2146149862 : 1074009094);
		canvas.roundFrame(cx, cy, cx + 16.0F, cy + 16.0F, 3.0F, 1.0F, configHover ? -9044087 : 1714383670);
		int ink = configHover ? -9044087 : -9044087;
		this.sprite(canvas, PdaTheme.ICON_CONFIG, cx + 2.0F, cy + 8.0F, 12.0F, ink);
		float bx = x + w - 26.0F;
		float by = y + 5.0F;
		canvas.roundRect(bx, by, bx + 16.0F, by + 16.0F, 3.0F, buttonHover ? -2146149862 : 1074009094);
		canvas.roundFrame(bx, by, bx + 16.0F, by + 16.0F, 3.0F, 1.0F, buttonHover ? -9044087 : 1714383670);
		this.textCentred(canvas, "?", bx + 8.0F, by + 8.0F, 1.0F, buttonHover ? -9044087 : -9044087);
	}

	private void drawStat(Canvas canvas, ResourceLocation icon, String text, float x, float centerY, int color) {
		this.sprite(canvas, icon, x, centerY, 9.0F, -9044087);
		this.text(canvas, text, x + 12.0F, centerY, 1.0F, color);
	}

	/**
	 * alpha, here statsAnim, is clamped to 0 to 255 and put in the alpha byte so the row fades
	 * with the card. The width is split into four equal segments, and each icon-plus-label group
	 * is centred in its segment.
	 */
	private void drawStatsRow(Canvas canvas, float x, float y, float w, NetworkSummary summary, float alpha) {
		int a = Math.max(0, Math.min(255, (int) (alpha * 255.0F)));
		int ink = a << 24 | 0x75ff89;
		int dim = a << 24 | 0x2f6b36;
		float seg = w / 4.0F;

		for (int i = 0; i < 4; ++i) {
			long value = switch (i) {
				case 0 -> summary.itemCount();
				case 1 -> summary.energy();
				case 2 -> summary.fluid();
				default -> summary.chemical();
			};
			ResourceLocation icon = switch (i) {
				case 0 -> PdaTheme.ICON_ITEMS;
				case 1 -> PdaTheme.ICON_ENERGY;
				case 2 -> PdaTheme.ICON_FLUID;
				default -> PdaTheme.ICON_CHEMICAL;
			};
			String label = PdaTheme.format(value);
			float groupW = 12.0F + canvas.width(label);
			// Example: the card is 368 wide, so w = 344 and seg = 86. A label 20 wide gives groupW
			// = 32, so segment i starts at x + 86i + 27.
			float gx = x + seg * (float) i + (seg - groupW) * 0.5F;
			this.sprite(canvas, icon, gx, y + 8.0F, 9.0F, ink);
			this.text(canvas, label, gx + 12.0F, y + 8.0F, 1.0F, value > 0L ? ink : dim);
		}

	}

	/**
	 * y0 + 35 gives 45 when the stats are closed and 61 when fully open; the list starts 24 units
	 * lower.
	 */
	private float networkSortY() {
		return this.y0 + 35.0F + 16.0F * this.statsAnim;
	}

	private float networkListY() {
		return this.networkSortY() + 24.0F;
	}

	/**
	 * A 22-unit gradient toward transparent over the top and/or bottom edge of a list, showing
	 * that more content is hidden there.
	 */
	private void drawEdgeFade(Canvas canvas, float x, float y, float w, float h, boolean top, boolean bottom) {
		float edge = 22.0F;
		if (top) {
			canvas.gradient(x, y, x + w, y + edge, -16578812, 132610);
		}

		if (bottom) {
			canvas.gradient(x, y + h - edge, x + w, y + h, 132610, -16578812);
		}

	}

	/**
	 * Draws nothing when everything fits, which also avoids dividing by content - h = 0. Thumb
	 * size is h²/content, at least 10. Example: h = 176 and content = 236 give 131.25, and scroll
	 * 60 (the maximum) puts the thumb at y + 44.75.
	 */
	private void drawScrollbar(Canvas canvas, float x, float y, float h, float content, float scroll) {
		if (!(content <= h)) {
			canvas.fill(x, y, x + 3.0F, y + h, 1074010632);
			float size = Math.max(10.0F, h * h / content);
			float at = y + (h - size) * scroll / (content - h);
			canvas.fill(x, at, x + 3.0F, at + size, -2139750519);
		}
	}

	private void drawCentredMessage(Canvas canvas, String text, float y, int color) {
		this.textCentred(canvas, text, this.x0 + W * 0.5F, y, 1.0F, color);
	}

	/**
	 * Placed 12 units right of and below the pointer, then pulled back inside the panel. x is only
	 * limited on the right, and y on both ends.
	 */
	private void drawTooltip(Canvas canvas, int mouseX, int mouseY) {
		float width = canvas.width(this.tooltip) + 12.0F;
		float height = 16.0F;
		float x = Math.min((float) (mouseX + 12), this.x0 + W - width - 4.0F);
		float y = Math.max(this.y0 + 2.0F, Math.min((float) (mouseY + 12), this.y0 + H - height - 4.0F));
		canvas.roundRect(x, y, x + width, y + height, 3.0F, -268435456);
		canvas.roundFrame(x, y, x + width, y + height, 3.0F, 1.0F, -2139750519);
		this.text(canvas, this.tooltip, x + 5.0F, y + 8.0F, 1.0F, -9044087);
	}

	/**
	 * A black triangle slightly larger than the pale one behind it forms the pointer's outline.
	 */
	private void drawCursor(Canvas canvas, int mouseX, int mouseY) {
		canvas.triangle((float) (mouseX - 1), (float) (mouseY - 2), (float) (mouseX - 1), (float) (mouseY + 13), (float) (mouseX + 10), (float) (mouseY + 10), -16777216);
		canvas.triangle((float) mouseX, (float) mouseY, (float) mouseX, (float) (mouseY + 10), (float) mouseX + 7.5F, (float) (mouseY + 8), -9044087);
	}

	/**
	 * centerY is the text's vertical middle, which is 3.5 × scale below its top. Null or empty
	 * text draws nothing.
	 */
	private void text(Canvas canvas, String text, float x, float centerY, float scale, int color) {
		if (text != null && !text.isEmpty()) {
			float top = centerY - 3.5F * scale;
			canvas.push().translate(x, top).scale(scale);
			canvas.text(text, 0.0F, 0.0F, color, false);
			canvas.pop();
		}
	}

	/**
	 * Centres by half the measured width, plus a half-unit nudge scaled like the text.
	 */
	private void textCentred(Canvas canvas, String text, float centerX, float centerY, float scale, int color) {
		this.text(canvas, text, centerX - canvas.width(text) * scale * 0.5F + 0.5F * scale, centerY, scale, color);
	}

	/**
	 * Draws the whole texture (UV 0 to 1) as a square centred vertically on centerY, tinted by
	 * color.
	 */
	private void sprite(Canvas canvas, ResourceLocation icon, float x, float centerY, float size, int color) {
		float top = centerY - size * 0.5F;
		canvas.sprite(icon, x, top, x + size, top + size, 0.0F, 0.0F, 1.0F, 1.0F, color);
	}

	/**
	 * Removes characters from the end, measuring each shorter prefix with ".." added, until it
	 * fits. If even one character plus ".." is too wide, only ".." is returned; null becomes an
	 * empty string.
	 */
	private String trim(Canvas canvas, String text, float maxWidth, float scale) {
		if (text == null) {
			return "";
		} else if (canvas.width(text) * scale <= maxWidth) {
			return text;
		} else {
			String suffix = "..";

			for (int i = text.length() - 1; i > 0; --i) {
				String candidate = text.substring(0, i) + suffix;
				if (canvas.width(candidate) * scale <= maxWidth) {
					return candidate;
				}
			}

			return suffix;
		}
	}

	/**
	 * A half-open rectangle test, so the right and bottom edges belong to the next area.
	 */
	private static boolean inside(double mouseX, double mouseY, float x, float y, float w, float h) {
		return mouseX >= (double) x && mouseX < (double) (x + w) && mouseY >= (double) y && mouseY < (double) (y + h);
	}

	/**
	 * Limits a scroll value to the range 0 to max; if max is below 0 the result is 0.
	 */
	private static double clamp(double value, double max) {
		return Math.max((double) 0.0F, Math.min(value, max));
	}

	/**
	 * The order of checks matters. In the network view the back and help buttons lie inside the
	 * card's click strip, so they are tested before the stats toggle; otherwise clicking them
	 * would also open or close the stats.
	 */
	private void click(double mouseX, double mouseY) {
		float x1 = this.x0 + W;
		if (inside(mouseX, mouseY, x1 - 12.0F - 16.0F, this.y0 + 6.0F, 16.0F, 16.0F)) {
			PdaClient.lower();
		} else if (this.selected != null) {
			if (inside(mouseX, mouseY, this.x0 + 12.0F, this.y0 + 6.0F, 16.0F, 16.0F)) {
				this.back();
			} else if (inside(mouseX, mouseY, x1 - 12.0F - 36.0F, this.y0 + 6.0F, 16.0F, 16.0F)) {
				// the help button only shows a tooltip
			} else if (inside(mouseX, mouseY, this.x0 + 6.0F, this.y0, W - 12.0F, 26.0F)) {
				this.statsOpen = !this.statsOpen;
			} else if (inside(mouseX, mouseY, this.x0 + 12.0F, this.networkSortY(), 16.0F, 16.0F)) {
				this.sort = this.sort.nextNetwork();
			} else if (mouseX >= (double) (this.x0 + 12.0F) && mouseX < (double) (this.x0 + W - 12.0F) && mouseY >= (double) this.networkListY() && mouseY < (double) (this.y0 + H - 8.0F)) {
				DeviceEntry device = this.deviceAt(mouseX, mouseY);
				if (device != null) {
					float highlightX = this.x0 + W - 26.0F - 12.0F;
					float configX = this.x0 + W - 48.0F - 12.0F;
					if (mouseX >= (double) highlightX && mouseX < (double) (highlightX + 16.0F)) {
						PdaClient.toggleHighlight(device);
					} else if (mouseX >= (double) configX && mouseX < (double) (configX + 16.0F)) {
						PdaClient.openDeviceGui(device);
					} else {
						this.announceCoordinates(device);
					}
				}

			}
		} else {
			float secX = this.x0 + 12.0F;

			// Clicking a tab slides toward its side by ordinal and resets the scroll, even when
			// the tab is already active; return stops the list from also handling the click.
			for (Tab candidate : PdaView.Tab.values()) {
				if (inside(mouseX, mouseY, secX, this.y0 + 8.0F, 16.0F, 16.0F)) {
					if (candidate != this.tab) {
						this.startTransition(candidate.ordinal() > this.tab.ordinal() ? 1 : -1);
					}

					this.tab = candidate;
					this.scroll = (double) 0.0F;
					return;
				}

				secX += 20.0F;
			}

			// Same rectangle as drawSortButton at listX, y0 + 32 in drawList.
			if (inside(mouseX, mouseY, this.x0 + 10.0F, this.y0 + 32.0F, 16.0F, 16.0F)) {
				this.sort = this.sort.nextList();
			} else {
				// Only the y band is tested here, and frequencyAt ignores x.
				if (mouseY >= (double) (this.y0 + 56.0F) && mouseY < (double) (this.y0 + H - 8.0F)) {
					FrequencyEntry entry = this.frequencyAt(mouseX, mouseY);
					if (entry != null) {
						this.openNetwork(entry);
					}
				}

			}
		}
	}

	/**
	 * Each wheel tick moves 24 units in the list and 20 in the network view; a positive wheel
	 * value scrolls toward the top. Wheel input only counts while the pointer is over the current
	 * list.
	 */
	private void scroll(double mouseX, double mouseY, double scrollY) {
		float listY = this.selected == null ? this.y0 + 56.0F : this.networkListY();
		float listH = this.y0 + H - 8.0F - listY;
		if (mouseX >= (double) (this.x0 + 12.0F) && mouseX < (double) (this.x0 + W - 12.0F) && mouseY >= (double) listY && mouseY < (double) (listY + listH)) {
			if (this.selected == null) {
				this.scroll -= scrollY * (double) 24.0F;
				// listContentHeight uses H - 64 = 176, the same height drawList uses, so wheel and
				// draw clamps agree.
				this.scroll = clamp(this.scroll, this.listContentHeight());
			} else {
				this.netScroll -= scrollY * (double) 20.0F;
				this.netScroll = clamp(this.netScroll, this.networkContentHeight());
			}

		}
	}

	/**
	 * Returns the largest allowed device scroll, measured from the device sort button's current y.
	 * While the stats are opening this limit changes from frame to frame, and drawNetwork
	 * re-clamps each frame.
	 */
	private double networkContentHeight() {
		if (this.network == null) {
			return (double) 0.0F;
		} else {
			float content = (float) this.network.devices().size() * (NET_ROW_H + NET_ROW_GAP) - NET_ROW_GAP;
			float listH = this.y0 + H - 8.0F - this.networkListY();
			return (double) Math.max(0.0F, content - listH);
		}
	}

	private double listContentHeight() {
		float listH = H - 64.0F;
		float content = (float) this.visibleFrequencies().size() * (ROW_H + ROW_GAP) - ROW_GAP;
		return (double) Math.max(0.0F, content - listH);
	}

	/**
	 * Scans rows in drawn order using the current scroll and returns the row under the pointer, or
	 * null in gaps, past the end or outside the list band.
	 */
	private FrequencyEntry frequencyAt(double mouseX, double mouseY) {
		List<FrequencyEntry> entries = this.visibleFrequencies();
		float listY = this.y0 + 56.0F;
		float listH = this.y0 + H - 8.0F - listY;
		if (mouseY >= (double) listY && mouseY < (double) (listY + listH)) {
			for (int i = 0; i < entries.size(); ++i) {
				float top = listY + (float) i * (ROW_H + ROW_GAP) - (float) this.scroll;
				if (mouseY >= (double) top && mouseY < (double) (top + ROW_H)) {
					return entries.get(i);
				}
			}

			return null;
		} else {
			return null;
		}
	}

	/**
	 * Sorts again with the current sort so indices match the drawn device order.
	 */
	private DeviceEntry deviceAt(double mouseX, double mouseY) {
		if (this.network == null) {
			return null;
		} else {
			List<DeviceEntry> devices = this.sortedDevices();
			float listY = this.networkListY();
			float listH = this.y0 + H - 8.0F - listY;
			if (mouseY >= (double) listY && mouseY < (double) (listY + listH)) {
				for (int i = 0; i < devices.size(); ++i) {
					float top = listY + (float) i * (NET_ROW_H + NET_ROW_GAP) - (float) this.netScroll;
					if (mouseY >= (double) top && mouseY < (double) (top + NET_ROW_H)) {
						return devices.get(i);
					}
				}

				return null;
			} else {
				return null;
			}
		}
	}

	/**
	 * Posts a client-side chat line with the device's dimension path (namespace left out) and
	 * block coordinates.
	 */
	private void announceCoordinates(DeviceEntry device) {
		Minecraft.getInstance().gui.getChat().addMessage(Component.literal("MekaPDA: Machine is in dimension " + device.dimension().getPath() + ", Coordinates " + device.pos().getX() + ", " + device.pos().getY() + ", " + device.pos().getZ()));
	}

	/**
	 * Declaration order sets the button order and the slide direction. Each tab's security value
	 * is compared with FrequencyEntry.security().
	 */
	private static enum Tab {
		PUBLIC(0, "mekapda.screen.public"),
		TRUSTED(2, "mekapda.screen.trusted"),
		PRIVATE(1, "mekapda.screen.private");

		private final int security;
		private final String translationKey;

		private Tab(final int security, final String translationKey) {
			this.security = security;
			this.translationKey = translationKey;
		}
	}

	private static enum Sort {
		NAME,
		DEVICES,
		ITEMS,
		ENERGY,
		FLUID,
		CHEMICAL;

		/**
		 * The list sort button cycles through this order.
		 */
		private static final Sort[] LIST = new Sort[]{NAME, DEVICES, ITEMS, ENERGY, FLUID, CHEMICAL};
		/**
		 * The device sort cycle leaves out DEVICES.
		 */
		private static final Sort[] NETWORK = new Sort[]{NAME, ITEMS, ENERGY, FLUID, CHEMICAL};

		/**
		 * Advances with wrap-around, so CHEMICAL goes back to NAME.
		 */
		public Sort nextList() {
			for(int i = 0; i < LIST.length; ++i) {
				if (LIST[i] == this) {
					return LIST[(i + 1) % LIST.length];
				}
			}

			return NAME;
		}

		/**
		 * A sort not in NETWORK (DEVICES) falls through to NAME.
		 */
		public Sort nextNetwork() {
			for(int i = 0; i < NETWORK.length; ++i) {
				if (NETWORK[i] == this) {
					return NETWORK[(i + 1) % NETWORK.length];
				}
			}

			return NAME;
		}

		/** @return localized display label. */
		public String label() {
			// The key comes from the lower-cased constant name, for example
			// "mekapda.screen.sort.energy". Locale.ROOT keeps it independent of the JVM's default
			// locale.
			return Component.translatable("mekapda.screen.sort." + this.name().toLowerCase(Locale.ROOT)).getString();
		}
	}
}
