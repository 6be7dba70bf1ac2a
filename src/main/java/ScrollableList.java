/*
 * Keeps a vertical list of items, lays them out in rows, paints the rows that fall inside a view
 * with a scrollbar and an optional header, and tracks one selected item. Key handlers (scrollUp,
 * scrollDown, selectPrevious, selectNext) either move the selection or start a scroll animation,
 * and touch handlers (onDrag, onFling, findItemAt) move or hit-test the view. These methods only
 * change state such as scrollPosition, velocity and the pending and blocked flags, and each later
 * paint applies it one frame at a time. All of them share the row scratch fields, so each pass
 * resets those first, and findItemAt relies on geometry saved by the last paint.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * An item whose isVisible() returns true fills a whole row; other items share a row of itemSpan
 * equal cells. A row ends when it holds spanCount cells, at the last item, or just before an item
 * whose isVisible() returns true, and its height is that of its tallest item.
 */
public final class ScrollableList {
    /**
     * contentWidth stays 0 until the first paint, so items added before then keep their own width.
     */
    public ScrollableList() {
        this.canvas = MainMidlet.getMainCanvas();
        this.items = new Vector();
        this.scrollPosition = 0;
        this.itemSpan = this.canvas.columns;
    }

    /**
     * Setting lastWidth to contentW means a first paint whose viewW is contentW plus 4 finds the
     * width unchanged and keeps the widths set by addItem.
     */
    public ScrollableList(int contentW) {
        this.canvas = MainMidlet.getMainCanvas();
        this.items = new Vector();
        this.scrollPosition = 0;
        this.itemSpan = this.canvas.columns;
        this.lastWidth = contentW;
        this.contentWidth = contentW;
    }

    /**
     * Marks the item visible, so items added only through this method each take a full row, and
     * sets layoutMarker to -1 so the next paint lays out and draws again.
     */
    public final void addItem(Item item) {
        item.setVisible(true);
        // A zero width means no paint has run and no width was given, so the item keeps its own.
        if (this.contentWidth != 0) {
            item.setWidth(this.contentWidth);
        }
        this.items.addElement(item);
        this.layoutMarker = -1;
    }

    /**
     * headerHeight comes from the label's getLevel(); paint moves the rows down by it and shrinks
     * the view by the same amount.
     */
    public final void setTitle(String title) {
        this.header = new LabelItem(title, this.canvas);
        this.headerHeight = this.header.getLevel();
    }

    public final void onTap(int pageX, int pageY) {
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
    }

    /**
     * Repeats paint's row layout without drawing and sets selectedIndex to the item whose cell
     * strictly contains the point, so a point on a cell edge or outside every cell leaves it
     * unchanged. It reads originX, originY, contentWidth and viewHeight saved by the last paint,
     * so paint must run first.
     */
    public final void findItemAt(int pageX, int pageY) {
        int _i;
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
        // originX holds the left edge paint received as startY; originY holds the top of the rows,
        // below any header.
        int _x = this.originX;
        int _y = this.originY;
        this.layoutMarker = this.scrollPosition;
        this.columnIndex = 0;
        this.rowMaxHeight = 0;
        this.spanCount = this.itemSpan;
        // rowOffset is the top of the current row relative to the view top; with scrollPosition 30
        // the first row starts at -30, above the view.
        this.rowOffset = -this.scrollPosition;
        if (this.items.size() > 0) {
            this.index = 0;
            while (this.index < this.items.size()) {
                this.spanCount = this.itemSpan;
                this.itemHeight = ((Item) this.items.elementAt(this.index)).getMeasuredHeight();
                if (((Item) this.items.elementAt(this.index)).isVisible()) {
                    this.spanCount = 1;
                } else {
                    this.spanCount = this.itemSpan;
                }
                // Rows wholly above or below the view are not hit-tested, matching what paint
                // draws.
                if (this.rowOffset + this.itemHeight >= 0 && this.rowOffset < this.viewHeight) {
                    this.rowMaxHeight = Math.max(this.itemHeight, this.rowMaxHeight);
                    int _i3 = 0;
                    while (_i3 < this.spanCount - 1) {
                        if (!(this.spanCount == this.columnIndex + 1 || this.index + _i3 >= this.items.size())) {
                            this.rowMaxHeight = Math.max(((Item) this.items.elementAt(this.index + _i3)).getMeasuredHeight(), this.rowMaxHeight);
                        }
                        _i3++;
                    }
                    // The cell's left edge is the origin plus its column slot times the cell
                    // width: contentWidth 200 and spanCount 2 put the second cell 100 pixels in.
                    // _yMin holds that cell width and _xMin the row's top on screen.
                    _i = _x + ((this.columnIndex % this.spanCount) * (this.contentWidth / this.spanCount));
                    int _yMin = this.contentWidth / this.spanCount;
                    int _xMin = this.rowOffset + _y;
                    // hit test against the cell of the current item
                    if (pageX > _i && pageX < _i + _yMin && pageY > _xMin && pageY < _xMin + this.rowMaxHeight) {
                        this.selectedIndex = this.index;
                    }
                }
                this.columnIndex++;
                this.rowMaxHeight = Math.max(((Item) this.items.elementAt(this.index)).getMeasuredHeight(), this.rowMaxHeight);
                // Closes the row when it is full, at the last item, or when the next item must
                // start its own row; the row's tallest height moves rowOffset down.
                if (this.index < this.items.size() && (this.spanCount == this.columnIndex || this.index >= this.items.size() - 1 || ((Item) this.items.elementAt(this.index + 1)).isVisible())) {
                    this.rowOffset += this.rowMaxHeight;
                    this.columnIndex = 0;
                    this.rowMaxHeight = 0;
                }
                this.index++;
            }
        }
        // -1 makes the next paint lay out and draw again.
        this.layoutMarker = -1;
    }

    /**
     * Ends the drag by resetting savedScrollPosition and turns the distance since the last sampled
     * touch into a velocity of 600 per pixel, capped at 6000 either way. For example lastTouchY
     * 103 and pageY 100 give 1800, which paint turns into 19 pixels of movement on the next frame.
     * When the list is already past either end, a fixed 1000 back toward the content replaces it
     * and inertia keeps paint running.
     */
    public final void onFling(int pageX, int pageY, int velX, int velY) {
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
        this.savedScrollPosition = Integer.MAX_VALUE;
        this.scrollVelocity = ((this.lastTouchY - pageY) * 6) * 100;
        if (Math.abs(this.scrollVelocity) > 6000) {
            this.scrollVelocity = 6000 * (this.scrollVelocity / Math.abs(this.scrollVelocity));
        }
        this.scrollActive = true;
        if (this.scrollPosition < 0) {
            this.scrollVelocity = 1000;
            this.inertia = true;
        }
        // The far limit is totalHeight minus viewHeight, or 0 when the content fits in the view.
        if (this.scrollPosition > 0 + (this.totalHeight - this.viewHeight > 0 ? this.totalHeight - this.viewHeight : 0)) {
            this.scrollVelocity = -1000;
            this.inertia = true;
        }
    }

    /**
     * The first drag event after a fling, or ever, only stores scrollPosition in
     * savedScrollPosition; later events set scrollPosition to that stored value plus relY minus
     * pageY. Clearing both motion flags stops any running fling in paint.
     */
    public final void onDrag(int pageX, int pageY, int relX, int relY) {
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
        // lastTouchY is resampled only once more than 5 ms have passed, so onFling measures the
        // movement since that sample.
        if (System.currentTimeMillis() - this.lastDragTime > 5) {
            this.lastTouchY = pageY;
            this.lastDragTime = System.currentTimeMillis();
        }
        if (this.savedScrollPosition != Integer.MAX_VALUE) {
            this.scrollPosition = this.savedScrollPosition + (relY - pageY);
        } else {
            this.savedScrollPosition = this.scrollPosition;
        }
        this.inertia = false;
        this.scrollActive = false;
    }

    /**
     * Adds the heights of the rows that close at or before item idx, using paint's row rule; a row
     * still open at idx is not counted and idx -1 gives 0. With three full-row items of heights
     * 20, 30 and 25, heightUpTo(1) is 50. It overwrites the shared row fields and leaves spanCount
     * at itemSpan.
     */
    private int heightUpTo(int idx) {
        int _height = 0;
        this.spanCount = 1;
        this.columnIndex = 0;
        this.rowMaxHeight = 0;
        if (this.items.size() > 0) {
            for (int _i = 0; _i <= idx; _i++) {
                this.spanCount = this.itemSpan;
                if (((Item) this.items.elementAt(_i)).isVisible()) {
                    this.spanCount = 1;
                }
                this.columnIndex++;
                this.rowMaxHeight = Math.max(((Item) this.items.elementAt(_i)).getMeasuredHeight(), this.rowMaxHeight);
                if (_i < this.items.size() && (this.spanCount == this.columnIndex || _i >= this.items.size() - 1 || ((Item) this.items.elementAt(_i + 1)).isVisible())) {
                    _height += this.rowMaxHeight;
                    this.columnIndex = 0;
                    this.rowMaxHeight = 0;
                }
            }
            this.spanCount = this.itemSpan;
        }
        return _height;
    }

    /**
     * Moves the selection up, or scrolls instead. _pos is the top of the selected item; when that
     * top lies above the view, or wrapAround is false, the selection stays and upBlocked starts a
     * scroll of 5 frames, or 10 frames on a repeated press, with repeatCount rising to at most 10
     * to speed up paint's step. Otherwise it steps back through up to spanCount items, stopping at
     * a full-row item or index 0, and pendingScrollUp makes paint bring the new item into view.
     */
    public final void scrollUp() {
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
        // Clears any down animation and any fling before deciding.
        this.downBlocked = false;
        this.pendingScrollDown = false;
        this.scrollActive = false;
        if (this.items.size() > 0) {
            int _pos = heightUpTo(this.selectedIndex - 1);
            this.spanCount = this.canvas.columns;
            if (((Item) this.items.elementAt(this.selectedIndex)).isVisible()) {
                this.spanCount = 1;
            }
            if (_pos - this.scrollPosition < 0 || !this.wrapAround) {
                if (!this.upBlocked) {
                    this.upBlocked = true;
                    this.animationFrames = 5;
                    this.repeatCount = 0;
                } else {
                    this.upBlocked = true;
                    this.animationFrames = 10;
                    if (this.repeatCount < 10) {
                        this.repeatCount++;
                    }
                }
            } else if (this.selectedIndex > 0) {
                for (int i = 0; i < this.spanCount; i++) {
                    this.selectedIndex--;
                    if (((Item) this.items.elementAt(this.selectedIndex)).isVisible() || this.selectedIndex == 0) {
                        break;
                    }
                }
                this.repeatCount = 0;
                this.pendingScrollUp = true;
            }
        }
        this.spanCount = this.itemSpan;
        // A changed marker makes the next paint redraw and run the animation.
        this.layoutMarker = Integer.MAX_VALUE;
    }

    /**
     * Mirrors scrollUp using the bottom of the selected item: when that bottom is at or below the
     * view's lower edge, or wrapAround is false, it starts the downBlocked animation instead of
     * moving. Otherwise it steps forward through up to spanCount items, stopping at the first
     * full-row item, and sets pendingScrollDown.
     */
    public final void scrollDown() {
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
        this.upBlocked = false;
        this.pendingScrollUp = false;
        this.scrollActive = false;
        if (this.items.size() > 0) {
            int _pos = heightUpTo(this.selectedIndex);
            this.spanCount = this.itemSpan;
            if (((Item) this.items.elementAt(this.selectedIndex)).isVisible()) {
                this.spanCount = 1;
            }
            if (_pos - this.scrollPosition >= this.viewHeight || !this.wrapAround) {
                if (!this.downBlocked) {
                    this.downBlocked = true;
                    this.animationFrames = 5;
                    this.repeatCount = 0;
                } else {
                    this.downBlocked = true;
                    this.animationFrames = 10;
                    if (this.repeatCount < 10) {
                        this.repeatCount++;
                    }
                }
            } else if (this.selectedIndex < this.items.size() - 1) {
                // With 5 items, selectedIndex 3 and spanCount 2, 3 plus 2 exceeds 4, so the
                // selection goes straight to the last item.
                if (this.selectedIndex + this.spanCount <= this.items.size() - 1) {
                    for (int i = 0; i < this.spanCount; i++) {
                        this.selectedIndex++;
                        if (((Item) this.items.elementAt(this.selectedIndex)).isVisible()) {
                            break;
                        }
                    }
                } else {
                    this.selectedIndex = this.items.size() - 1;
                }
                this.repeatCount = 0;
                this.pendingScrollDown = true;
            }
        }
        this.layoutMarker = Integer.MAX_VALUE;
    }

    /**
     * Works like scrollUp but moves by exactly one item; the loop finds the top of the selected
     * item just as heightUpTo(selectedIndex - 1) would.
     */
    public final void selectPrevious() {
        int _pos;
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
        this.spanCount = 1;
        int _height = 0;
        this.columnIndex = 0;
        this.rowMaxHeight = 0;
        if (this.items.size() > 0) {
            for (int i = 0; i < this.selectedIndex; i++) {
                this.spanCount = this.itemSpan;
                if (((Item) this.items.elementAt(i)).isVisible()) {
                    this.spanCount = 1;
                }
                this.columnIndex++;
                this.rowMaxHeight = Math.max(((Item) this.items.elementAt(i)).getMeasuredHeight(), this.rowMaxHeight);
                if (i < this.items.size() && (this.spanCount == this.columnIndex || i >= this.items.size() - 1 || ((Item) this.items.elementAt(i + 1)).isVisible())) {
                    _height += this.rowMaxHeight;
                    this.columnIndex = 0;
                    this.rowMaxHeight = 0;
                }
            }
            this.spanCount = this.itemSpan;
            if (((Item) this.items.elementAt(this.selectedIndex)).isVisible()) {
                this.spanCount = 1;
            }
            _pos = _height;
            if (_pos - this.scrollPosition < 0 || !this.wrapAround) {
                if (!this.upBlocked) {
                    this.upBlocked = true;
                    this.animationFrames = 5;
                    this.repeatCount = 0;
                } else {
                    this.upBlocked = true;
                    this.animationFrames = 10;
                    if (this.repeatCount < 10) {
                        this.repeatCount++;
                    }
                }
            } else if (this.selectedIndex > 0) {
                this.selectedIndex--;
                this.pendingScrollUp = true;
                this.repeatCount = 0;
            }
        }
        this.layoutMarker = Integer.MAX_VALUE;
    }

    /**
     * Works like scrollDown but moves by exactly one item, whatever the column count.
     */
    public final void selectNext() {
        int _pos;
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
        this.spanCount = 1;
        this.columnIndex = 0;
        this.rowMaxHeight = 0;
        if (this.items.size() > 0) {
            _pos = heightUpTo(this.selectedIndex);
            this.spanCount = this.itemSpan;
            if (((Item) this.items.elementAt(this.selectedIndex)).isVisible()) {
                this.spanCount = 1;
            }
            if (_pos - this.scrollPosition >= this.viewHeight || !this.wrapAround) {
                if (!this.downBlocked) {
                    this.downBlocked = true;
                    this.animationFrames = 5;
                    this.repeatCount = 0;
                } else {
                    this.downBlocked = true;
                    this.animationFrames = 10;
                    if (this.repeatCount < 10) {
                        this.repeatCount++;
                    }
                }
            } else if (this.selectedIndex < this.items.size() - 1) {
                this.selectedIndex++;
                this.pendingScrollDown = true;
                this.repeatCount = 0;
            }
        }
        this.layoutMarker = Integer.MAX_VALUE;
    }

    public final void onKey(int keyCode, int gameAction) {
        if (this.selectedIndex < this.items.size() && this.items.elementAt(this.selectedIndex) != null) {
            this.items.elementAt(this.selectedIndex);
        }
    }

    /**
     * Each call is one frame: it saves the geometry, skips drawing when nothing changed, and
     * otherwise applies fling motion, runs one step of any key scroll animation while laying out,
     * draws the visible cells, the scrollbar and the header, and keeps totalHeight for the next
     * frame.
     */
    public final void paint(Graphics g, int startY, int startX, int viewW, int viewH, boolean forceRepaint) {
        int _dir;
        int _relxCol;
        int _y = startX;
        if (this.header != null) {
            _y = startX + this.headerHeight;
            viewH -= this.headerHeight;
        }
        // 4 pixels are kept for the scrollbar
        int _w = viewW - 4;
        // The saved origin, view height and content width let findItemAt repeat this layout
        // between frames.
        this.originY = _y;
        this.originX = startY;
        this.viewHeight = viewH;
        this.contentWidth = _w;
        // previousTotalHeight keeps the last frame's total because totalHeight is rebuilt from 0
        // below; the down animation clamps against it.
        this.previousTotalHeight = this.totalHeight;
        this.needsRepaint = false;
        // A new width, including the first paint when lastWidth is still Integer.MAX_VALUE,
        // re-reads the column count, re-sets every item's width and forces a layout.
        if (_w != this.lastWidth) {
            this.itemSpan = this.canvas.columns;
            for (int _i = 0; this.items.size() > _i; _i++) {
                ((Item) this.items.elementAt(_i)).setWidth(this.contentWidth);
            }
            this.layoutMarker = Integer.MAX_VALUE;
        }
        this.lastWidth = _w;
        // An equal marker means nothing moved since the last paint. The frame is then skipped
        // unless forceRepaint or inertia is set.
        if (this.layoutMarker == this.scrollPosition) {
            this.index = 0;
            while (this.index < this.items.size()) {
                this.items.elementAt(this.index);
                this.index++;
            }
        } else {
            this.needsRepaint = true;
        }
        if (forceRepaint || this.inertia) {
            this.needsRepaint = true;
        }
        // An overscroll left by a fling keeps a fixed velocity of 1000 back toward the content
        // until the loop below lands on an end.
        if (this.inertia) {
            if (this.scrollPosition < 0) {
                this.scrollVelocity = 1000;
                this.inertia = true;
            }
            if (this.scrollPosition > 0 + (this.totalHeight - viewH > 0 ? this.totalHeight - viewH : 0)) {
                this.scrollVelocity = -1000;
                this.inertia = true;
            }
        }
        if (this.needsRepaint) {
            this.layoutMarker = this.scrollPosition;
            this.columnIndex = 0;
            this.rowMaxHeight = 0;
            this.spanCount = this.itemSpan;
            // Half the body font height plus repeatCount, so a held key scrolls faster: a 16-pixel
            // font gives 8, rising to at most 18.
            this.scrollStep = (GameCanvas.theme.bodyFont.getHeight() / 2) + this.repeatCount;
            // The rows are cleared with bgColor, then the theme fills the whole area, header and
            // scrollbar strip included.
            if (this.drawBackground) {
                g.setClip(startY, _y, _w, viewH);
                g.setColor(GameCanvas.theme.bgColor);
                g.fillRect(startY, _y, _w, viewH);
                if (this.header != null) {
                    GameCanvas.theme.fillBackground(g, startY, _y - this.headerHeight, _w + 4, viewH + this.headerHeight);
                } else {
                    GameCanvas.theme.fillBackground(g, startY, _y, _w + 4, viewH);
                }
            }
            this.rowOffset = -this.scrollPosition;
            if (this.scrollActive || this.inertia) {
                if (this.scrollVelocity != 0) {
                    _dir = this.scrollVelocity / Math.abs(this.scrollVelocity);
                } else {
                    _dir = 0;
                }
                // move pixel by pixel, stopping at either end of the content
                boolean _stop = false;
                // The loop runs |scrollVelocity|/100 + 1 times, so 600 moves 7 pixels; one-pixel
                // steps keep the equality tests from skipping past an end.
                for (int _i = 0; Math.abs(this.scrollVelocity / 100) >= _i && !_stop; _i++) {
                    this.scrollPosition += _dir;
                    if (this.scrollPosition == 0) {
                        this.scrollVelocity = 0;
                        _stop = true;
                        this.inertia = false;
                    }
                    if (!_stop && this.scrollPosition == (this.totalHeight - viewH > 0 ? this.totalHeight - viewH : 0)) {
                        this.scrollVelocity = 0;
                        _stop = true;
                        this.inertia = false;
                    }
                }
                int _vel = this.scrollVelocity;
                // Each frame keeps nine tenths of the velocity: 6000, 5400, 4860 and so on. Below
                // 100 and within range the fling ends, while an overscroll's inertia keeps going
                // until an end is reached.
                this.scrollVelocity = (this.scrollVelocity * 9) / 10;
                if (Math.abs(this.scrollVelocity) < 100 && this.scrollPosition <= (this.totalHeight - viewH > 0 ? this.totalHeight - viewH : 0)) {
                    if (this.scrollPosition >= 0) {
                        this.scrollActive = false;
                    }
                }
            }
            // totalHeight is rebuilt from the rows laid out below, so the scrollbar and the next
            // frame's limits use this frame's layout.
            this.totalHeight = 0;
            if (this.items.size() > 0) {
                this.index = 0;
                while (this.index < this.items.size()) {
                    this.spanCount = this.itemSpan;
                    this.itemHeight = ((Item) this.items.elementAt(this.index)).getMeasuredHeight();
                    // Animations run only at the selected item, where rowOffset is its row's top.
                    // Changes to scrollPosition here do not move rowOffset, so they show on the
                    // next frame, which redraws because layoutMarker no longer matches.
                    if (this.index == this.selectedIndex) {
                        if (this.upBlocked) {
                            if (this.animationFrames > 0) {
                                this.animationFrames--;
                                int _i2 = 0;
                                if (this.wrapAround) {
                                    // With wrapAround the view scrolls up by at most scrollStep
                                    // and only until the row's top reaches the view top; without
                                    // it, a full step per frame. Reaching 0 ends the animation
                                    // early.
                                    while (this.rowOffset + _i2 < 0 && _i2 < this.scrollStep) {
                                        _i2++;
                                    }
                                } else {
                                    _i2 = this.scrollStep;
                                }
                                this.scrollPosition -= _i2;
                                if (this.scrollPosition < 0) {
                                    this.scrollPosition = 0;
                                    this.upBlocked = false;
                                }
                            } else {
                                this.upBlocked = false;
                            }
                        }
                        if (this.downBlocked) {
                            if (this.animationFrames > 0) {
                                this.animationFrames--;
                                int _i2 = 0;
                                if (this.wrapAround) {
                                    // With wrapAround the view scrolls until the item's bottom is
                                    // inside, at most scrollStep; without it, a full step only
                                    // when last frame's content was taller than the view. Clamping
                                    // to previousTotalHeight minus viewH ends the animation.
                                    while ((this.itemHeight + this.rowOffset) - _i2 >= viewH && _i2 < this.scrollStep) {
                                        _i2++;
                                    }
                                } else if (this.previousTotalHeight > viewH) {
                                    _i2 = this.scrollStep;
                                }
                                this.scrollPosition += _i2;
                                if (this.scrollPosition > this.previousTotalHeight - viewH && this.previousTotalHeight > viewH) {
                                    this.scrollPosition = this.previousTotalHeight - viewH;
                                    this.downBlocked = false;
                                }
                            } else {
                                this.downBlocked = false;
                            }
                        }
                        // pendingScrollUp ends once the item's top is on screen or its bottom is
                        // below the view; otherwise it scrolls a full step, or exactly the pixels
                        // needed when one step would overshoot: rowOffset -5 with step 8 scrolls
                        // 5.
                        if (this.pendingScrollUp) {
                            if (this.rowOffset >= 0 || this.rowOffset + this.itemHeight > viewH) {
                                this.pendingScrollUp = false;
                            } else if (this.rowOffset + this.scrollStep > 0 || (this.itemHeight + this.rowOffset) + this.scrollStep > viewH) {
                                int _i2;
                                for (_i2 = 0; this.rowOffset + _i2 < 0 && (this.itemHeight + this.rowOffset) + _i2 <= viewH; _i2++) {
                                }
                                this.scrollPosition -= _i2;
                            } else {
                                this.scrollPosition -= this.scrollStep;
                            }
                        }
                        // pendingScrollDown mirrors this for the item's bottom: rowOffset 90,
                        // itemHeight 20, viewH 100 and step 12 scroll 11 pixels, leaving the
                        // bottom just inside.
                        if (this.pendingScrollDown) {
                            if (this.rowOffset + this.itemHeight < viewH || this.rowOffset <= 0) {
                                this.pendingScrollDown = false;
                            } else if ((this.itemHeight + this.rowOffset) - this.scrollStep < viewH || this.rowOffset - this.scrollStep <= 0) {
                                int _i2;
                                for (_i2 = 0; (this.itemHeight + this.rowOffset) - _i2 >= viewH && this.rowOffset - _i2 > 0; _i2++) {
                                }
                                this.scrollPosition += _i2;
                            } else {
                                this.scrollPosition += this.scrollStep;
                            }
                        }
                    }
                    if (((Item) this.items.elementAt(this.index)).isVisible()) {
                        this.spanCount = 1;
                    } else {
                        this.spanCount = this.canvas.columns;
                    }
                    // Only rows overlapping the view are drawn, clipped to the part inside it:
                    // rowOffset -5 and itemHeight 20 give a clip from the view top, 15 pixels
                    // high.
                    if (this.itemHeight + this.rowOffset >= 0 && this.rowOffset < viewH) {
                        g.setClip(startY + ((this.columnIndex % this.spanCount) * (_w / this.spanCount)), this.rowOffset < 0 ? _y : this.rowOffset + _y, _w / this.spanCount, this.itemHeight + this.rowOffset > viewH ? viewH - (this.rowOffset > 0 ? this.rowOffset : 0) : this.itemHeight + (this.rowOffset < 0 ? this.rowOffset : 0));
                        this.rowMaxHeight = Math.max(this.itemHeight, this.rowMaxHeight);
                        // The row takes the height of the tallest item sharing it, so the frame
                        // and later rows line up.
                        for (int _i2 = 0; _i2 < this.spanCount - 1 && this.index + _i2 < this.items.size() && !((Item) this.items.elementAt(this.index + _i2)).isVisible(); _i2++) {
                            if (this.spanCount > (this.columnIndex + _i2) + 1 && this.index + _i2 < this.items.size()) {
                                this.rowMaxHeight = Math.max(((Item) this.items.elementAt(this.index + _i2)).getMeasuredHeight(), this.rowMaxHeight);
                            }
                        }
                        // With wrapAround the selected cell gets the theme frame and its text is
                        // painted with the flag true; the cell clip is set again after drawFramed.
                        if (this.index == this.selectedIndex && this.wrapAround) {
                            this.cellX = startY + ((this.columnIndex % this.spanCount) * (_w / this.spanCount));
                            this.cellWidth = _w / this.spanCount;
                            this.cellY = this.rowOffset + _y;
                            GameCanvas.theme.drawFramed(g, _y, this.cellX, this.cellY, this.cellWidth, viewH, this.rowMaxHeight, this.rowOffset);
                            g.setClip(startY + ((this.columnIndex % this.spanCount) * (_w / this.spanCount)), this.rowOffset < 0 ? _y : this.rowOffset + _y, _w / this.spanCount, this.itemHeight + this.rowOffset > viewH ? viewH - (this.rowOffset > 0 ? this.rowOffset : 0) : this.itemHeight + (this.rowOffset < 0 ? this.rowOffset : 0));
                            ((Item) this.items.elementAt(this.index)).paintImage(g, this.cellX + GameCanvas.theme.padding, this.cellY, this.cellWidth - (2 * GameCanvas.theme.padding));
                            ((Item) this.items.elementAt(this.index)).paintText(g, this.cellX + GameCanvas.theme.padding, this.cellY, this.cellWidth - (2 * GameCanvas.theme.padding), true);
                        } else {
                            // In this branch the separator skips the last item and the item just
                            // above the selected one.
                            g.setColor(GameCanvas.theme.inactiveFill);
                            g.setStrokeStyle(GameCanvas.theme.borderWidth);
                            // separator line below single-column items
                            if (this.wrapAround && this.index + 1 != this.selectedIndex && this.spanCount == 1 && this.index != this.items.size() - 1) {
                                g.drawLine(startY + ((this.columnIndex % this.spanCount) * (_w / this.spanCount)), ((this.rowOffset + _y) + this.itemHeight) - 1, (startY + (_w / this.spanCount)) - 1, ((this.rowOffset + _y) + this.itemHeight) - 1);
                            }
                            g.setStrokeStyle(0);
                            this.cellX = startY + ((this.columnIndex % this.spanCount) * (_w / this.spanCount));
                            this.cellWidth = _w / this.spanCount;
                            this.cellY = this.rowOffset + _y;
                            g.setClip(startY + ((this.columnIndex % this.spanCount) * (_w / this.spanCount)), this.rowOffset < 0 ? _y : this.rowOffset + _y, _w / this.spanCount, this.itemHeight + this.rowOffset > viewH ? viewH - (this.rowOffset > 0 ? this.rowOffset : 0) : this.itemHeight + (this.rowOffset < 0 ? this.rowOffset : 0));
                            ((Item) this.items.elementAt(this.index)).paintImage(g, this.cellX + GameCanvas.theme.padding, this.cellY, this.cellWidth - (2 * GameCanvas.theme.padding));
                            ((Item) this.items.elementAt(this.index)).paintText(g, this.cellX + GameCanvas.theme.padding, this.cellY, this.cellWidth - (2 * GameCanvas.theme.padding), false);
                        }
                    }
                    this.columnIndex++;
                    this.rowMaxHeight = Math.max(((Item) this.items.elementAt(this.index)).getMeasuredHeight(), this.rowMaxHeight);
                    // Same row close as heightUpTo; totalHeight grows by each closed row.
                    if (this.index < this.items.size() && (this.spanCount == this.columnIndex || this.index >= this.items.size() - 1 || ((Item) this.items.elementAt(this.index + 1)).isVisible())) {
                        this.rowOffset += this.rowMaxHeight;
                        this.totalHeight += this.rowMaxHeight;
                        this.columnIndex = 0;
                        this.rowMaxHeight = 0;
                    }
                    this.index++;
                }
                this.spanCount = this.itemSpan;
                // scrollbar
                if (this.totalHeight > viewH) {
                    // The thumb scales viewH by the shown fraction: viewH 100, totalHeight 400 and
                    // scrollPosition 150 put it 38 pixels below the view top, 25 pixels long, and
                    // never under 1 pixel.
                    _relxCol = viewH;
                    g.setColor(GameCanvas.theme.hoverFill);
                    g.setClip(startY + _w, _y, 4, viewH);
                    g.fillRect(startY + _w, _y + 1, 3, viewH - 1);
                    g.setColor(GameCanvas.theme.pressedFill);
                    g.drawRect(startY + _w, _y, 3, viewH);
                    g.setColor(GameCanvas.theme.disabledColor);
                    g.fillRect(startY + (_w + 1), (_y + 1) + ((_relxCol * this.scrollPosition) / this.totalHeight), 2, Math.max(1, (_relxCol * _relxCol) / this.totalHeight));
                }
            }
            // The header sits headerHeight above the rows and spans the scrollbar strip too.
            int _relyCol = _y - this.headerHeight;
            int _widthCol = _w + 4;
            if (this.header != null && this.needsRepaint) {
                this.header.paint(g, this.canvas, startY, _relyCol, _widthCol, this.headerHeight);
            }
            this.previousTotalHeight = this.totalHeight;
        }
    }

    /**
     * Every layout pass casts elements to Item; items added directly rather than through addItem
     * skip setVisible, setWidth and the forced layout.
     */
    public Vector items;
    /**
     * Methods that read the selected item need it in range whenever items is non-empty.
     */
    public int selectedIndex;
    /**
     * Integer.MAX_VALUE means no drag in progress; otherwise it is the scrollPosition when the
     * drag began.
     */
    private int savedScrollPosition = Integer.MAX_VALUE;
    /**
     * Pixels the content is scrolled up; below 0 or above totalHeight minus viewHeight is
     * overscroll.
     */
    public int scrollPosition;
    private int scrollVelocity;
    private int lastTouchY;
    private long lastDragTime;
    /**
     * The scrollPosition seen by the last layout; paint skips drawing while it matches, and -1 or
     * Integer.MAX_VALUE force a redraw.
     */
    public int layoutMarker = Integer.MAX_VALUE;
    /**
     * When false, keys only scroll and never move the selection, and the selected item is drawn
     * without a frame.
     */
    public boolean wrapAround = true;
    boolean drawBackground = true;
    private boolean needsRepaint = true;
    private int index;
    /**
     * Cells per row for items whose isVisible() returns false.
     */
    private int itemSpan = 1;

    /**
     * Integer.MAX_VALUE after the no-argument constructor, so the first paint counts as a width
     * change.
     */
    private int lastWidth = Integer.MAX_VALUE;
    private int originX;
    private int originY;
    private int contentWidth;
    private int viewHeight;
    /**
     * columnIndex, rowMaxHeight and spanCount are row-layout scratch shared by every pass and
     * overwritten by each.
     */
    private int columnIndex;
    private int rowMaxHeight;
    private int spanCount;
    private int totalHeight;
    private int previousTotalHeight;
    private int rowOffset;
    private int itemHeight;
    private int cellX;
    private int cellY;
    private int cellWidth;
    public Drawable header;
    public int headerHeight;
    /**
     * scrollActive marks a fling still slowing down; inertia marks an overscroll being pulled
     * back.
     */
    private boolean scrollActive;
    private boolean inertia;
    public GameCanvas canvas;
    /**
     * Set once keys move the selection; paint scrolls toward the new item until it is in view.
     */
    private boolean pendingScrollUp;
    private boolean pendingScrollDown;
    /**
     * Set when keys scroll instead of moving the selection; paint scrolls for animationFrames
     * frames.
     */
    private boolean upBlocked;
    private boolean downBlocked;
    private int animationFrames;
    private int scrollStep;
    /**
     * Counts repeated blocked presses from 0 to 10 and is added to scrollStep.
     */
    private int repeatCount;
}
