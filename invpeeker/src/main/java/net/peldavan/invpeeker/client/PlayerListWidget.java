/*
 * Draws a scrollable list of player rows inside a clipped box, with a scroll bar just to its
 * right. Each row shows a name, an offline or latency line, and Peek and Pin buttons. The outer
 * widget keeps scrollOffset in whole rows and maps wheel and click positions to row indices. Each
 * inner row widget draws itself and remembers where its buttons were last drawn. A Peek click
 * closes the screen and sends an OpenPeekScreenPayload for that player. A Pin click toggles the
 * pin through PinnedPlayersManager and then runs the update callback.
 */
package net.peldavan.invpeeker.client;

import java.util.ArrayList;
import java.util.List;

import net.peldavan.invpeeker.config.PinnedPlayersManager;
import net.peldavan.invpeeker.network.OpenPeekScreenPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class PlayerListWidget extends AbstractWidget {
	/**
	 * Rows follow this list's order; widgets holds one row widget per entry at the same index.
	 */
	private List<PlayerListScreen.PlayerEntry> players;
	private Font font;
	private Runnable onUpdateCallback;
	private List<PlayerEntryWidget> widgets;
	/**
	 * Index of the first row shown, kept between 0 and players.size() - visibleEntries when the
	 * list is longer than the box.
	 */
	private int scrollOffset;
	/**
	 * Number of whole rows that fit, set only in the constructor: a height of 175 gives 175 / 35 =
	 * 5.
	 */
	private int visibleEntries;
	private int entryHeight = 35;
	/**
	 * Total pixel height of all rows, used only to size and place the scroll bar.
	 */
	private int contentHeight;

	public PlayerListWidget(int x, int y, int width, int height, Font font,
							List<PlayerListScreen.PlayerEntry> players, Runnable onUpdateCallback) {
		super(x, y, width, height, Component.empty());
		this.font = font;
		this.players = players;
		this.onUpdateCallback = onUpdateCallback;
		this.widgets = new ArrayList<>();
		this.scrollOffset = 0;
		this.visibleEntries = height / entryHeight;
		this.contentHeight = players.size() * entryHeight;
		initWidgets();
	}

	/**
	 * Rebuilds every row widget, so pin state and indices follow the new list; scrollOffset is
	 * kept, clamped to the new list's range.
	 */
	public void setPlayers(List<PlayerListScreen.PlayerEntry> players) {
		this.players = players;
		this.contentHeight = players.size() * entryHeight;
		// Example: with 5 visible rows, shrinking the list from 20 to 8 cuts an offset of 12 to 8
		// - 5 = 3, and a list of 5 or fewer pins the offset at 0.
		scrollOffset = Mth.clamp(scrollOffset, 0, Math.max(0, players.size() - visibleEntries));
		initWidgets();
	}

	private void initWidgets() {
		widgets.clear();
		for (int i = 0; i < players.size(); i++) {
			widgets.add(new PlayerEntryWidget(players.get(i), i));
		}
	}

	// 渲染方法
	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
		// 设置裁剪区域
		gui.enableScissor(getX(), getY(), getX() + getWidth(), getY() + getHeight());

		// 渲染所有可见的玩家条目
		int startIndex = scrollOffset;
		// The extra row covers a partly visible last row when the height is not a multiple of 35;
		// the scissor clips whatever overflows.
		int endIndex = Math.min(players.size(), scrollOffset + visibleEntries + 1);

		for (int i = startIndex; i < endIndex; i++) {
			int y = getY() + (i - scrollOffset) * entryHeight;
			if (y + entryHeight > getY() && y < getY() + getHeight()) {
				PlayerEntryWidget widget = widgets.get(i);
				widget.render(gui, mouseX, mouseY, delta, getX(), y);
			}
		}

		gui.disableScissor();

		// 绘制滚动条
		drawScrollBar(gui);
	}

	// 绘制滚动条
	private void drawScrollBar(GuiGraphicsExtractor gui) {
		if (contentHeight > getHeight()) {
			// The thumb height is the visible fraction of the content times the track height, at
			// least 20: a height of 175 over 10 rows (350 pixels) gives 87.
			int scrollBarHeight = Math.max(20, (int)((float)getHeight() / contentHeight * getHeight()));
			// The pixel offset divided by the scrollable distance places the thumb. In the same
			// case an offset of 5 rows gives 175 / 175 = 1.0, so the thumb sits 88 pixels down, at
			// the bottom.
			int scrollBarY = getY() + (int)(Math.min(1.0F, (float)(scrollOffset * entryHeight) / (contentHeight - getHeight())) * (getHeight() - scrollBarHeight));
			// Filled in a 6-pixel strip past the right edge, after the scissor is disabled, so it
			// is not clipped away.
			gui.fill(getX() + getWidth(), scrollBarY, getX() + getWidth() + 6, scrollBarY + scrollBarHeight, 0xFFAAAAAA);
		}
	}

	@Override
	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= getX() && mouseX <= getX() + getWidth()
			&& mouseY >= getY() && mouseY <= getY() + getHeight();
	}

	// 滚轮事件
	@Override
	public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
		if (isMouseOver(x, y)) {
			// scrollOffset 以条目为单位
			int maxScroll = Math.max(0, players.size() - visibleEntries);
			// A nonzero wheel delta is rounded away from zero, so every notch moves at least one
			// row: scrollY 0.3 scrolls up one row, and -1.5 scrolls down two.
			scrollOffset = Mth.clamp((int)(scrollOffset - (scrollY > 0 ? Math.ceil(scrollY) : Math.floor(scrollY))), 0, maxScroll);
			return true;
		}
		return false;
	}

	// 鼠标点击事件
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		double mouseX = event.x();
		double mouseY = event.y();
		int button = event.buttonInfo().button();

		if (!isMouseOver(mouseX, mouseY)) return false;
		// Only button 0 is handled; any other button returns false so the caller can pass the
		// click on.
		if (button != 0) return false;

		int relativeY = (int)(mouseY - getY());
		// Integer division maps the pixel to a row: 80 pixels below the top with offset 3 gives
		// row 3 + 80 / 35 = 5.
		int index = scrollOffset + relativeY / entryHeight;

		if (index >= 0 && index < widgets.size()) {
			int y = getY() + (index - scrollOffset) * entryHeight;
			// Only the row under the cursor gets the click, together with its top y so it can
			// locate its buttons.
			return widgets.get(index).mouseClicked(mouseX, mouseY, button, getX(), y);
		}
		return false;
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {}

	// 内部类：玩家条目小部件
	private class PlayerEntryWidget {
		final PlayerListScreen.PlayerEntry player;
		final int index;
		/**
		 * Refreshed on every render, so a pin changed elsewhere shows on the next frame.
		 */
		private boolean isPinned;
		/**
		 * These positions are set by render and read by mouseClicked, so a row must have been
		 * drawn before clicks on it can hit its buttons.
		 */
		private int buttonX;
		private int pinButtonX;

		PlayerEntryWidget(PlayerListScreen.PlayerEntry player, int index) {
			this.player = player;
			this.index = index;
			this.isPinned = PinnedPlayersManager.isPinned(player.uuid());
		}

		void render(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta, int x, int y) {
			isPinned = PinnedPlayersManager.isPinned(player.uuid());

			int nameColor;
			if (isPinned) {
				// A pinned name takes its colour from the overlay when one exists, and otherwise
				// falls back to opaque yellow.
				if (PinnedInventoryOverlay.getInstance() != null) {
					nameColor = PinnedInventoryOverlay.getInstance().getPlayerColor(player.uuid());
				} else {
					nameColor = 0xFFFFFF00;
				}
			} else {
				nameColor = 0xFFFFFFFF;
			}

			boolean hovered = mouseX >= x && mouseX <= x + getWidth() && mouseY >= y && mouseY <= y + entryHeight;

			if (isPinned) {
				// Keeps the name colour's RGB and swaps its alpha for 0x33, giving a faint tint of
				// the same hue behind the row.
				int bgColor = (nameColor & 0x00FFFFFF) | 0x33000000;
				gui.fill(x, y, x + getWidth(), y + entryHeight, bgColor);
			}

			if (hovered) {
				gui.fill(x, y, x + getWidth(), y + entryHeight, 0x22FFFFFF);
			}

			// 玩家名称
			String name = player.name();
			gui.text(font, name, x + 4, y + 10, nameColor, true);

			// 状态信息
			if (!player.online()) {
				gui.text(font, Component.literal("OFFLINE").withStyle(ChatFormatting.RED),
					x + 4, y + 22, 0xFFFF5555, false);
			} else if (player.entry() != null) {
				int latency = player.entry().getLatency();
				String latencyText = latency + "ms";
				// Latency under 100 ms is green, under 200 ms yellow, and anything higher red.
				ChatFormatting latencyColor = latency < 100 ? ChatFormatting.GREEN :
					latency < 200 ? ChatFormatting.YELLOW : ChatFormatting.RED;
				gui.text(font, Component.literal(latencyText).withStyle(latencyColor), x + 4, y + 22, 0xFFFFFFFF, false);
			}

			// Peek按钮
			buttonX = x + getWidth() - 90;
			pinButtonX = buttonX + 45;
			int buttonY = y + 8;

			boolean isOnline = player.online();

			// Offline rows get a greyed Peek with no hover colour, and mouseClicked also ignores
			// Peek for them.
			if (isOnline) {
				boolean hoverPeek = mouseX >= buttonX && mouseX <= buttonX + 40 && mouseY >= buttonY && mouseY <= buttonY + 20;
				int peekColor = hoverPeek ? 0xFF55AA55 : 0xFF338833;
				gui.fill(buttonX, buttonY, buttonX + 40, buttonY + 20, peekColor);
				gui.fill(buttonX + 1, buttonY + 1, buttonX + 39, buttonY + 19, 0xCC000000);
				gui.text(font, "Peek", buttonX + 20 - font.width("Peek") / 2, buttonY + 6, 0xFFFFFFFF, true);
			} else {
				gui.fill(buttonX, buttonY, buttonX + 40, buttonY + 20, 0xFF333333);
				gui.fill(buttonX + 1, buttonY + 1, buttonX + 39, buttonY + 19, 0xCC222222);
				gui.text(font, "Peek", buttonX + 20 - font.width("Peek") / 2, buttonY + 6, 0xFF666666, true);
			}

			// Pin按钮
			String pinText = isPinned ? "Unpin" : "Pin";

			boolean hoverPin = mouseX >= pinButtonX && mouseX <= pinButtonX + 40 && mouseY >= buttonY && mouseY <= buttonY + 20;
			int pinColor;
			if (isPinned) {
				pinColor = hoverPin ? 0xFFAA5555 : 0xFF883333;
			} else {
				pinColor = hoverPin ? 0xFF55AA55 : 0xFF338833;
			}

			gui.fill(pinButtonX, buttonY, pinButtonX + 40, buttonY + 20, pinColor);
			gui.fill(pinButtonX + 1, buttonY + 1, pinButtonX + 39, buttonY + 19, 0xCC000000);
			gui.text(font, pinText, pinButtonX + 20 - font.width(pinText) / 2, buttonY + 6, 0xFFFFFFFF, true);
		}

		boolean mouseClicked(double mouseX, double mouseY, int button, int x, int y) {
			int buttonY = y + 8;

			// Peek is tested first and only for online players; the screen is closed before the
			// payload is sent.
			if (player.online() && mouseX >= buttonX && mouseX <= buttonX + 40 && mouseY >= buttonY && mouseY <= buttonY + 20) {
				Minecraft.getInstance().gui.setScreen(null);
				ClientPlayNetworking.send(new OpenPeekScreenPayload(player.uuid()));
				return true;
			}

			if (mouseX >= pinButtonX && mouseX <= pinButtonX + 40 && mouseY >= buttonY && mouseY <= buttonY + 20) {
				// Toggling can evict the oldest pin when 12 are already held; the callback then
				// lets the owner refresh the list.
				PinnedPlayersManager.togglePin(player.uuid(), player.name());
				if (onUpdateCallback != null) onUpdateCallback.run();
				return true;
			}

			return false;
		}
	}
}
