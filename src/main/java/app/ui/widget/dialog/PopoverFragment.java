/*
 * Shows either a fragment or a plain view as a floating dialog panel beside an anchor view, with
 * an arrow pointing back at the anchor. A caller fills the content, anchor, size and preferred
 * side through showFragmentAt or showViewAtFull. onAttach then caches the screen size, the
 * quarter-screen thresholds and the arrow dimensions from the host activity, and onCreateView
 * inflates the frame and puts the content into it. On every onResume, updatePosition works out a
 * placement on each side of the anchor, picks the first side with room, and sets the arrow, the
 * container, the window position and size, the animation and the background. Because the position
 * arrays are allocated in onAttach and popoverSize in the show methods, both must run before
 * onResume.
 */
package app.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import app.ui.ColorResources;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StyleRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.config.AppSettings;
import app.format.StockHelper;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.Popover.PopoverArrow;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearly all settings are public fields that callers or the show methods set directly, and
 * updatePosition reads them all again on each call.
 */
public class PopoverFragment extends DialogFragment {
  /**
   * 弹出面板与锚点视图间的边距
   */
  public int gap = 0;

  /**
   * 伸缩箭头的边距
   */
  public int arrowMargin = 0;

  /**
   * 伸缩箭头宽高
   */
  public int arrowHalfWidth, arrowWidth, arrowHeight;

  /**
   * 用于关闭对话框的监听器
   */
  public DialogCallback listener = null;

  /**
   * 布局显示方式优先级
   */
  public Direction[] directions = new Direction[]{Direction.Up, Direction.Down,
      Direction.Left, Direction.Right};

  /**
   * 是否显示圆角外框
   */
  public boolean useRoundBackground = false;

  /**
   * 是否无背景
   */
  public boolean transparentBackground;

  /**
   * 背景色彩
   */
  public int backgroundColor;

  /**
   * Set by the show methods and read by onCreateView to decide how content enters the container;
   * None leaves the container as inflated, and a null argument to a show method leaves the
   * previous value in place.
   */
  public TargetType contentType = TargetType.None;

  /**
   * 箭头的指向方式
   */
  public Direction arrowDirection;
  public Direction lastDirection;
  /**
   * Any is replaced in updatePosition by the first entry of directions, so that the fallback at
   * the end always has a concrete side.
   */
  public Direction preferredDirection; //用户指定的方向,该方向优先显示
  /**
   * Distance along the arrow's axis from the chosen panel origin to the anchor centre; for
   * example, anchor centerX 300 and panel left 200 give 100.
   */
  public int arrowOffset; //指向点的偏移量
  public ViewGroup container; //承载内容的容器
  public PopoverArrow arrow; //伸缩箭头
  public Fragment contentFragment;
  public View contentView;
  public View rootView;
  public Activity activity;

  //上次位置
  public int lastX = Integer.MIN_VALUE;
  public int lastY = Integer.MIN_VALUE;
  /**
   * Set in onAttach to twice gap; it is the smallest inset of the arrow from a panel corner when
   * its offset is clamped.
   */
  public int edgeMargin;

  /**
   * The background starts from the popover theme colour; callers may overwrite backgroundColor
   * before the panel is laid out.
   */
  public PopoverFragment() {
    super();
    int bdcolor = ThemeKey.BDCOLOR_POPOVER;
    backgroundColor = StockHelper.getThemeColor(bdcolor);
  }

  /**
   * Used as both stroke and fill of the arrow, and starts from the same theme key as
   * backgroundColor.
   */
  public int strokeColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_POPOVER);
  /**
   * Each of these four arrays holds the top-left screen coordinate of the panel when it is placed
   * on that side of the anchor, and updatePosition refills them only while an anchor exists.
   */
  public int[] bottomPosition;
  public int[] topPosition;
  public int[] rightPosition;
  public int[] leftPosition;
  /**
   * Aliases one of the four position arrays, or the first candidate's array, rather than holding a
   * copy.
   */
  public int[] anchorPoint;
  /**
   * Pixel size of the panel; values that are not positive, such as MATCH_PARENT or WRAP_CONTENT,
   * are stored unchanged.
   */
  public int[] popoverSize;
  /**
   * Screen height minus the visible frame height, so it includes every vertical inset and not just
   * the status bar.
   */
  public int statusBarHeight;
  public int[] screenSize;
  public int[] screenCenter;
  /**
   * Quarter and three-quarter lines of the screen, used only to choose the left, centre or right
   * animation variant.
   */
  public int bottomThreshold, topThreshold, leftThreshold, rightThreshold;
  public WindowManager windowManager;
  public boolean animated;
  public int padding;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Uses the activity captured in onAttach and removes the title bar so that only the popover
    // layout is drawn.
    Dialog dlg = new KeyboardDismissDialog(this, activity, getTheme());
    dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dlg;
  }

  @Override
  public void dismiss() {
    // Returns without doing anything while the fragment is not added, so calling dismiss twice or
    // before showing has no effect.
    if ( ! isAdded()) {
      return;
    }
    super.dismiss();
  }

  /**
   * 锚点视图在屏幕上的区域, 无锚点时为 null
   */
  private static Rect computeRect(View view) {
    // Screen-space bounds of the anchor; for example, location (40,100) and size 80x30 give left
    // 40, top 100, right 120, bottom 130.
    if (view == null) {
      return null;
    }
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    Rect rect = new Rect();
    rect.left = location[0];
    rect.top = location[1];
    rect.right = location[0] + view.getWidth();
    rect.bottom = location[1] + view.getHeight();
    return rect;
  }

  /**
   * Requires onAttach, a show method and onCreateView to have run first, since it uses the cached
   * arrays, popoverSize, container and arrow. It can be called again to follow the anchor.
   */
  public final void updatePosition() {
    //获取状态栏高度
    Rect frame = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

    // The visible frame excludes the status bar and other insets, so the difference gives the
    // offset that panel y values must respect.
    statusBarHeight = screenSize[1] - frame.height();
    Rect rect = computeRect(anchorView);
    int[] contentSize = popoverSize;
    // With no anchor the four position arrays keep their previous values, which are zeros straight
    // after onAttach.
    if (rect != null) {
      //computes the display range of the dialog
      int[] show2pos = new int[2];
      int diff;
      int w2 = popoverSize[0] / 2, h2 = popoverSize[1] / 2;
      {
        //top
        diff = rect.centerX() + w2;
        // Centres the panel horizontally on the anchor, then pulls it back inside the screen; for
        // example, width 1080, centerX 1000 and w2 200 give left2 800 and diff 1200, so the panel
        // shifts left by 120 to 680.
        int left2 = (rect.centerX() - w2);
        if (left2 < 0) {
          show2pos[0] = 0;
        }
        else {
          show2pos[0] = (left2);
          if (diff > screenSize[0]) {
            show2pos[0] -= diff - screenSize[0];
            if (show2pos[0] < 0) {
              show2pos[0] = 0;
            }
          }
          // The min ensures the shift can only move the panel left of its centred position, never
          // right.
          show2pos[0] = Math.min(show2pos[0], left2);
        }
        topPosition[0] = show2pos[0];
        // Above the anchor, the panel top sits one panel height plus arrowMargin above the anchor
        // top.
        topPosition[1] = rect.top - (contentSize[1] + arrowMargin);

        //bottom
        bottomPosition[0] = show2pos[0];
        // Below the anchor the panel starts at the anchor bottom, because the arrow's room is
        // added to the window height later.
        bottomPosition[1] = rect.bottom;
      }
      {
        //left
        diff = rect.centerY() + h2;
        // The same centring and clamping on the vertical axis, except that the lower bound is
        // statusBarHeight rather than 0.
        int top2 = (rect.centerY() - h2);
        if (top2 < statusBarHeight) {
          show2pos[1] = statusBarHeight;
        }
        else {
          show2pos[1] = (top2);
          if (diff > screenSize[1]) {
            show2pos[1] -= diff - screenSize[1];
            if (show2pos[1] < statusBarHeight) {
              show2pos[1] = statusBarHeight;
            }
          }
          show2pos[1] = Math.min(show2pos[1], top2);
        }
        // Left of the anchor the panel ends arrowMargin before the anchor's left edge, and on the
        // right it starts at the anchor's right edge.
        leftPosition[0] = rect.left - (contentSize[0] + arrowMargin);
        leftPosition[1] = show2pos[1];

        //right
        rightPosition[0] = rect.right;
        rightPosition[1] = show2pos[1];
      }
    }

    //检测布局方式
    int j = 0;
    boolean b = false;
    int[] firstPoint = null;
    int firstOffset = 0;
    // Candidate order puts the preferred side first, then the remaining entries of directions with
    // the preferred one skipped, so no side is tried twice.
    List<Direction> dirs = new ArrayList<Direction>();
    if (preferredDirection != Direction.Any) {
      dirs.add(preferredDirection);
      for (Direction dir : directions) {
        if (dir == preferredDirection) {
          continue;
        }
        dirs.add(dir);
      }
    }
    else {
      Direction[] dr_s = directions;
      for (Direction dir : dr_s) {
        dirs.add(dir);
      }
      preferredDirection = dirs.get(0);
    }
    // The first candidate that has room leaves b true and stops the loop, so arrowDirection,
    // anchorPoint and arrowOffset describe that side.
    for (int i = 0; i < dirs.size(); ++i) {
      Direction direction = dirs.get(i);
      if (rect != null) {
        switch (direction) {
          case Center:
            b = true;
            arrowDirection = Direction.Center;
            break;
          case None:
            b = true;
            arrowDirection = Direction.None;
            break;
          // Up names the arrow, so the panel goes below the anchor; for example, screen height
          // 1920 and rect.bottom 1500 leave 420, which fails for a height of 400 plus arrowWidth
          // 48.
          case Up: // 方向向上
            j = screenSize[1] - rect.bottom;
            b = (j > (contentSize[1] + arrowWidth));
            arrowDirection = Direction.Up;
            anchorPoint = bottomPosition;
            arrowOffset = rect.centerX() - bottomPosition[0];
            break;
          // Down puts the panel above the anchor, so the room measured is the anchor's top edge.
          case Down: // 方向向下
            j = rect.top;
            b = (j > (contentSize[1] + arrowWidth));
            arrowDirection = Direction.Down;
            anchorPoint = topPosition;
            arrowOffset = rect.centerX() - topPosition[0];
            break;
          // Left and Right measure horizontal room, and their arrow offset runs along y, not x.
          case Left: // 方向向左
            j = screenSize[0] - rect.right;
            b = (j > (contentSize[0] + arrowWidth));
            arrowDirection = Direction.Left;
            anchorPoint = rightPosition;
            arrowOffset = rect.centerY() - rightPosition[1];
            break;
          case Right: // 方向向右
            j = rect.left;
            b = (j > (contentSize[0] + arrowWidth));
            arrowDirection = Direction.Right;
            anchorPoint = leftPosition;
            arrowOffset = rect.centerY() - leftPosition[1];
            break;
          default:
            break;
        }
      }
      if (b == true) {
        break;
      }
      // Keeps the first candidate's placement for the fallback used when no side fits.
      if (i == 0 && rect != null) {
        firstPoint = anchorPoint;
        firstOffset = arrowOffset;
      }
    }
    // When no side has room, the preferred side is used anyway with its computed placement, but
    // the arrow is hidden.
    if (b == false) {
      arrowDirection = preferredDirection;
      anchorPoint = firstPoint;
      arrowOffset = firstOffset;
      arrow.setVisibility(View.GONE);
    }
    else if (preferredDirection == Direction.None || preferredDirection == Direction.Center) {
      arrow.setVisibility(View.GONE);
    }
    else {
      arrow.setVisibility(View.VISIBLE);
    }
    // Arrow and container margins are set only when there is an anchor; without one the layout
    // keeps its inflated margins.
    if (anchorView != null) {
      //布局
      MarginLayoutParams containerParam = (MarginLayoutParams) container.getLayoutParams();
      MarginLayoutParams arrowParam = (MarginLayoutParams) arrow.getLayoutParams();

      arrow.setArrowDirection(arrowDirection);
      switch (arrowDirection) {
        case Left: // 箭头向左
          arrowParam.height = arrowHeight;
          arrowParam.width = arrowWidth;
          // Clamps the arrow along the panel edge; for example, height 400, arrowWidth 48 and
          // edgeMargin 24 cap delta at 328, and a negative delta becomes edgeMargin.
          int delta = arrowOffset - arrowMargin;
          if (delta > ((contentSize[1] - arrowWidth) - edgeMargin)) {
            delta = (contentSize[1] - arrowWidth) - edgeMargin;
          }
          else if (delta < 0) {
            delta = edgeMargin;
          }

          arrowParam.topMargin = delta;
          arrowParam.leftMargin = 0;
          arrow.setLayoutParams(arrowParam);

          // The container is moved right by arrowMargin so the left-pointing arrow sits in the
          // freed strip.
          containerParam.leftMargin = arrowMargin;
          container.setLayoutParams(containerParam);
          break;
        case Right: // 箭头向右
          arrowParam.height = arrowHeight;
          arrowParam.width = arrowWidth;
          delta = arrowOffset - arrowMargin;
          if (delta > ((contentSize[1] - arrowWidth) - edgeMargin)) {
            delta = (contentSize[1] - arrowWidth) - edgeMargin;
          }
          else if (delta < 0) {
            delta = edgeMargin;
          }

          arrowParam.topMargin = delta;
          // For a right-pointing arrow the arrow starts just past the content width.
          arrowParam.leftMargin = contentSize[0] > 0 ? contentSize[0] : 0;
          arrow.setLayoutParams(arrowParam);
          break;
        case Down: // 箭头向下
          // Vertical arrows swap the two sizes, so their clamp uses the panel width and
          // arrowHeight instead.
          arrowParam.height = arrowWidth;
          arrowParam.width = arrowHeight;

          delta = arrowOffset - arrowMargin;
          if (delta > ((contentSize[0] - arrowHeight) - edgeMargin)) {
            delta = (contentSize[0] - arrowHeight) - edgeMargin;
          }
          else if (delta < 0) {
            delta = edgeMargin;
          }

          arrowParam.leftMargin = delta;
          // A down-pointing arrow starts just below the content height.
          arrowParam.topMargin = contentSize[1] > 0 ? contentSize[1] : 0;

          arrow.setLayoutParams(arrowParam);
          break;
        case Up: // 箭头向上
          arrowParam.height = arrowWidth;
          arrowParam.width = arrowHeight;

          int distance = arrowOffset - arrowMargin;
          if (distance > ((contentSize[0] - arrowHeight) - edgeMargin)) {
            distance = (contentSize[0] - arrowHeight) - edgeMargin;
          }
          else if (distance < 0) {
            distance = edgeMargin;
          }

          arrowParam.topMargin = 0;
          arrowParam.leftMargin = distance;
          arrow.setLayoutParams(arrowParam);

          // The container is pushed down by arrowMargin to leave room for the up-pointing arrow
          // above it.
          containerParam.topMargin = arrowMargin;
          container.setLayoutParams(containerParam);
          break;
      }
    }
    Dialog dlg = getDialog();
    Window window = dlg != null ? dlg.getWindow() : null;
    if (window != null) {
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
      int width = contentSize[0];
      int height = contentSize[1];
      // The window grows on the arrow's axis: Up and Down add arrowWidth plus gap to the height,
      // Left and Right add them to the width, None adds only gap, and Center adds nothing.
      switch (arrowDirection) {
        case None:
          width += gap;
          break;
        case Up:
        case Down:
          height += arrowWidth + gap;
          break;
        case Left:
        case Right:
          width += arrowWidth;
          width += gap;
          break;
      }
      // Copying the current attributes first keeps every window setting that is not overridden
      // below.
      lp.copyFrom(window.getAttributes());
      int y = 0;
      if (arrowDirection == Direction.None || arrowDirection == Direction.Center) {
        lp.gravity = Gravity.TOP;
        // Center and None centre vertically within layoutHeight after subtracting the status bar
        // and 50dp; for example, (1800 - (600 + 60 + 150)) / 2 gives 495.
        y = (AppSettings.getInstance().layoutHeight - (height + statusBarHeight + StockHelper.dpToPx(50))) / 2;
      }
      else {
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = (anchorPoint != null) ? anchorPoint[0] : 0;
        // The anchor's screen y is turned into window y by removing statusBarHeight.
        y = (anchorPoint != null) ? (anchorPoint[1] - statusBarHeight) : 0;
      }

      lp.y = y;
      if (lp.y < 0) {
        lp.y = 0;
      }
      // With no anchor, every direction except Center and Up is centred by gravity and has its
      // offsets cleared.
      if (anchorView == null && arrowDirection != Direction.Center && arrowDirection != Direction.Up) {
        lp.gravity = Gravity.CENTER;
        lp.x = 0;
        lp.y = 0;
      }
      // MATCH_PARENT and WRAP_CONTENT pass through unchanged. Any positive size uses the width or
      // height grown for the arrow.
      lp.width = contentSize[0] == LayoutParams.MATCH_PARENT ? LayoutParams.MATCH_PARENT : (contentSize[0] == LayoutParams.WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : width);
      lp.height = contentSize[1] == LayoutParams.MATCH_PARENT ? LayoutParams.MATCH_PARENT : (contentSize[1] == LayoutParams.WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : height);
      window.setAttributes(lp);
      // Turns off dimming and makes the window background transparent, so only the container and
      // the arrow are drawn.
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      window.setBackgroundDrawableResource(ColorResources.transparent);

      //处理可见区域变化
      final View observed = contentFragment != null ? contentFragment.getView() : contentView;
      if (observed != null) {
        final ViewTreeObserver obs = observed.getViewTreeObserver();
        if (obs != null) {
          ViewTreeObserver.OnGlobalLayoutListener layoutListener = new DialogLayoutListener(this, observed);

          //为可见区域变化事件添加监听者
          obs.addOnGlobalLayoutListener(layoutListener);
        }
      }
    }
    if (animated) {
      switch (arrowDirection) {
        case Up: {
          // Picks the animation variant from where the anchor centre falls; for example, width
          // 1080 gives thresholds 270 and 810, and centerX 500 minus 24 gives 476, which selects
          // the centre variant.
          int j1 = (rect != null) ? (rect.centerX() - arrowHalfWidth) : 0;
          if (j1 <= leftThreshold) {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopDownMenu_Left);
          }
          else if (j1 > leftThreshold && j1 < rightThreshold) {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopDownMenu_Center);
          }
          else {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopDownMenu_Right);
          }
          break;
        }
        case Down: {
          int j1 = (rect != null) ? (rect.centerX() - arrowHalfWidth) : 0;
          if (j1 <= leftThreshold) {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopUpMenu_Left);
          }
          else if (j1 > leftThreshold && j1 < rightThreshold) {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopUpMenu_Center);
          }
          else {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopUpMenu_Right);
          }
          break;
        }
        case Right: {
          // Side arrows compare the vertical centre against the top and bottom thresholds instead.
          int j1 = (rect != null) ? (rect.centerY() - arrowHalfWidth) : 0;
          if (j1 <= topThreshold) {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopDownMenu_Right);
          }
          else if (j1 > topThreshold && j1 < bottomThreshold) {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopRightMenu_Center);
          }
          else {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopUpMenu_Right);
          }
          break;
        }
        case Left:
          int j1 = (rect != null) ? (rect.centerY() - arrowHalfWidth) : 0;
          if (j1 <= topThreshold) {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopDownMenu_Left);
          }
          else if (j1 > topThreshold && j1 < bottomThreshold) {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopLeftMenu_Center);
          }
          else {
            getDialog().getWindow().setWindowAnimations(StyleRes.Animations_PopUpMenu_Left);
          }
          break;
      }
    }
    else {
      // When not animated, window animations are switched off entirely.
      getDialog().getWindow().setWindowAnimations(0);
    }

    // Background priority is transparent first, then the plain colour, then the rounded drawable.
    if (transparentBackground) {
      container.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.TRANSPARANT));
    }
    else if (useRoundBackground == false) {
      container.setBackgroundColor(backgroundColor);
    }
    else {
      container.setBackgroundResource(DrawableRes.bg_popover_round_gray);
    }
    // A fixed container size is applied only when neither dimension is WRAP_CONTENT, and a size
    // that is not positive becomes MATCH_PARENT.
    if (popoverSize[0] != LayoutParams.WRAP_CONTENT && popoverSize[1] != LayoutParams.WRAP_CONTENT) {
      MarginLayoutParams lp = (MarginLayoutParams) container.getLayoutParams();

      lp.width = contentSize[0] > 0 ? contentSize[0] : LayoutParams.MATCH_PARENT;
      lp.height = contentSize[1] > 0 ? contentSize[1] : LayoutParams.MATCH_PARENT;
      container.setLayoutParams(lp);
    }
    arrow.setStrokeWidth(0);
    arrow.setStrokColor(strokeColor);
    arrow.setFillColor(strokeColor);
    // Draws the arrow above the container so that it overlaps the container edge.
    arrow.bringToFront();
    container.setPadding(padding, padding, padding, padding);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(LayoutIds.popover_view_ctrl, container, false);
    this.container = rootView.findViewById(ViewIds.content);
    this.arrow = rootView.findViewById(ViewIds.arrow);
    // The arrow's size comes from arrowMargin, which onAttach sets from 16dp.
    arrow.setArrowSize(arrowMargin);
    // A content fragment that is not yet added is placed into the content slot through the child
    // fragment manager and put on its back stack.
    if (contentType == TargetType.Frag && contentFragment != null) {
      if ( ! contentFragment.isAdded()) {
        FragmentManager manager = getChildFragmentManager();
        Fragment oldfrag = manager.findFragmentById(contentFragment.getId());
        if (oldfrag == null || oldfrag.equals(contentFragment) == false) {
          FragmentTransaction trans = manager.beginTransaction();
          trans.addToBackStack(null);
          trans.replace(ViewIds.content, contentFragment);
          trans.commit();
        }
      }
    }
    else if (contentType == TargetType.View) {
      // View content replaces whatever the container held.
      this.container.removeAllViewsInLayout();
      this.container.addView(contentView);
    }
    return rootView;
  }

  @Override
  public void onDismiss(DialogInterface arg0) {
    // Detaching the content afterwards lets the same view be added to a new container without a
    // parent conflict.
    setCancelable(true);
    super.onDismiss(arg0);
    container.removeAllViewsInLayout();

    //触发监听句柄
    if (listener != null) {
      // The listener is told only after the dismissal has been processed.
      listener.onDialogReady(this);
    }
  }

  @Override
  public void onResume() {
    // Placement is recomputed on every resume, so it follows the anchor's current location.
    super.onResume();
    updatePosition();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  public int anchorX = Integer.MIN_VALUE, anchorY = Integer.MIN_VALUE;
  public View anchorView;

  /**
   * Only records settings and does not show the dialog. A positive size is treated as dp plus 8
   * and converted, for example x 200 becomes dpToPx(208), while MATCH_PARENT and WRAP_CONTENT are
   * kept as they are.
   */
  public void showFragmentAt(Fragment frag, View anchorView, int x, int y, boolean animated, Direction direction, boolean transparent) {
    contentFragment = null;
    contentView = null;
    if (frag != null) {
      contentType = TargetType.Frag;
      contentFragment = frag;
    }
    this.transparentBackground = transparent;
    this.anchorView = anchorView;
    this.anchorX = x;
    this.anchorY = y;
    popoverSize = new int[2];
    popoverSize[0] = x > 0 ? StockHelper.dpToPx(8 + x) : x;
    popoverSize[1] = y > 0 ? StockHelper.dpToPx(8 + y) : y;
    this.animated = animated;
    this.preferredDirection = direction;
  }

  /**
   * Same as showViewAtFull with an opaque background.
   */
  public void showViewAt(View view, View anchorView, int x, int y, boolean animated, Direction direction) {
    showViewAtFull(view, anchorView, x, y, animated, direction, false);
  }

  /**
   * Mirrors showFragmentAt but stores a view, so onCreateView adds it directly to the container.
   */
  public void showViewAtFull(View view, View anchorView, int x, int y, boolean animated, Direction direction, boolean transparent) {
    contentFragment = null;
    contentView = null;
    if (view != null) {
      contentType = TargetType.View;
      contentView = view;
    }
    this.transparentBackground = transparent;
    this.anchorView = anchorView;
    this.anchorX = x;
    this.anchorY = y;
    popoverSize = new int[2];
    popoverSize[0] = x > 0 ? StockHelper.dpToPx(8 + x) : x;
    popoverSize[1] = y > 0 ? StockHelper.dpToPx(8 + y) : y;
    this.animated = animated;
    this.preferredDirection = direction;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Activity) {
      activity = (Activity) context;
      AppSettings appSettings = AppSettings.getInstance();

      Resources res = activity.getResources();
      Configuration cfg = res.getConfiguration();
      DisplayMetrics metrics = res.getDisplayMetrics();

      // Copies the app-wide display metrics and locale into the objects returned by the activity's
      // resources.
      metrics.setTo(appSettings.displayMetrics);
      cfg.setLocale(appSettings.locale);
      this.bottomPosition = new int[2];
      this.topPosition = new int[2];
      this.rightPosition = new int[2];
      this.leftPosition = new int[2];
      this.screenSize = new int[2];
      this.screenCenter = new int[2];
      this.anchorPoint = new int[2];

      windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

      // gap is 4dp, so edgeMargin is 8dp and padding is that pixel value plus one.
      gap = StockHelper.dpToPx(4);
      StockHelper.dpToPx(5);
      edgeMargin = gap + gap;
      padding = gap + 1;

      //获取窗口设置
      DisplayMetrics dm = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(dm);
      Rect frame = new Rect();
      activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

      // For a 1080x1920 screen the thresholds become left 270, right 810, top 480 and bottom 1440.
      screenSize[0] = dm.widthPixels;
      screenSize[1] = dm.heightPixels;
      screenCenter[0] = screenSize[0] / 2;
      screenCenter[1] = screenSize[1] / 2;
      topThreshold = screenSize[1] / 4;
      bottomThreshold = screenSize[1] * 3 / 4;
      leftThreshold = screenSize[0] / 4;
      rightThreshold = screenSize[0] * 3 / 4;

      // From 16dp, arrowMargin and arrowWidth are 16dp, arrowHalfWidth is 8dp and arrowHeight is
      // 32dp.
      int aha = StockHelper.dpToPx(16);
      arrowMargin = aha;
      arrowHalfWidth = aha / 2;
      arrowWidth = aha;
      arrowHeight = aha + aha;
    }
  }
}
