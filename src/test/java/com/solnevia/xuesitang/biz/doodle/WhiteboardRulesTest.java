/*
 * Checks the rules beneath the whiteboard, using the view and manager that WhiteboardTestSupport
 * provides. These are the conversion between board coordinates (x from −0.5 to 0.5, y growing
 * upward) and canvas pixels, which page list stores each vector, and removal by id and undo. It
 * also checks the bean queued in manager.pendingSendVectors for each item kind, and that beans
 * survive a Parcel unchanged. Most checks read the send queue: a stroke's item id is matched to
 * its queued bean through sent. Shapes are then rebuilt from their beans by replay, and their Path
 * bounds, read by reflection, are compared with those of the item drawn locally.
 */
package com.solnevia.xuesitang.biz.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.solnevia.xuesitang.bean.doodle.BoardCursorBean;
import com.solnevia.xuesitang.bean.doodle.BoardDiagramBean;
import com.solnevia.xuesitang.bean.doodle.BoardDiagramCircleBean;
import com.solnevia.xuesitang.bean.doodle.BoardLineBean;
import com.solnevia.xuesitang.bean.doodle.BoardRemoveBean;
import com.solnevia.xuesitang.bean.doodle.BoardTextBean;
import com.solnevia.xuesitang.bean.doodle.BoardVectorBean;
import com.solnevia.xuesitang.bean.doodle.core.BoardMagnifierBean;
import com.solnevia.xuesitang.biz.doodle.view.DoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePath;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.DoodleShape;
import com.solnevia.xuesitang.biz.doodle.view.DoodleText;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rules under the whiteboard: coordinates, pages, removal by id and the beans each item becomes. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WhiteboardRulesTest extends WhiteboardTestSupport {

    @Test
    public void boardCoordinatesMapToTheCanvasWhateverThePageAndTheZoom() {
        // a 16:9 page fills the 1600x900 view; board x -0.5..0.5 runs left to right, y 0.5..-0.5 top to bottom
        assertEquals(0f, manager.toNormalizedXInverse(view, -0.5), 0.01f);
        // On the 1600×900 view, canvas x = (bx + 0.5) × 1600 and canvas y = (0.5 − by) × 900.
        assertEquals(1600f, manager.toNormalizedXInverse(view, 0.5), 0.01f);
        assertEquals(0f, manager.toNormalizedYInverse(view, 0.5), 0.01f);
        assertEquals(900f, manager.toNormalizedYInverse(view, -0.5), 0.01f);
        // The round trips show that each forward conversion undoes its inverse: 0.2 → 1120 px →
        // 0.2, and −0.3 → 720 px → −0.3.
        assertEquals(0.2f, manager.toNormalizedX(view, manager.toNormalizedXInverse(view, 0.2)), 1e-4f);
        assertEquals(-0.3f, manager.toNormalizedY(view, manager.toNormalizedYInverse(view, -0.3)), 1e-4f);

        // a 4:3 page sits in the middle of the 16:9 board: the board's left edge is left of the page
        view.setBitmap(4, 3, null);
        assertEquals(1200f, view.getCenterWidth(), 0.01f);
        assertEquals(1600f, view.canvasWidth, 0.01f);
        assertEquals(-200f, manager.toNormalizedXInverse(view, -0.5), 0.01f);
        assertEquals(600f, manager.toNormalizedXInverse(view, 0), 0.01f);

        // zooming moves the view, not the board: the zoom point stays put on screen
        float before = view.toViewX(300);
        view.zoomAt(2f, 300, 400, false);
        assertEquals(before, view.toViewX(300), 0.01f);
        assertEquals(300f, view.transformX(view.toViewX(300)), 0.01f);
        assertEquals(600f, manager.toNormalizedXInverse(view, 0), 0.01f);
    }

    @Test
    public void strokesAreKeptPerPageAndTheViewRefitsToTheNewPage() {
        // pageNo, set before each stroke, decides which page list receives its vector. A page with
        // no strokes, such as page 3, gives null, not an empty list.
        manager.pageNo = 1;
        String first = stroke(100, 100, 300, 200);
        manager.pageNo = 2;
        String second = stroke(500, 500, 700, 600);

        assertEquals(List.of(first), ids(manager.getPageVectors(1)));
        assertEquals(List.of(second), ids(manager.getPageVectors(2)));
        assertNull(manager.getPageVectors(3));

        // the next page is a portrait image: the view clears and fits it to the height
        view.clear();
        // A 3:4 portrait page fitted to a height of 900 has a width of 900 × 3 / 4 = 675.
        view.setBitmap(3, 4, null);
        assertEquals(0, view.getItemCount());
        assertEquals(900f, view.getCenterHeight(), 0.01f);
        assertEquals(675f, view.getCenterWidth(), 0.01f);
    }

    @Test
    public void itemsAreRemovedByIdAndOnlyTheUsersRemovalsAreSent() {
        // a remote stroke arrives in chunks that share one id
        remotePath("u7_100");
        // Two items share the id u7_100. Removal by the upper-case id "U7_100" takes both out, so
        // the id match ignores case.
        remotePath("u7_100");
        DoodlePath other = remotePath("u7_200");
        // The queue length is recorded here, which shows that a removal by id adds nothing to
        // send.
        int queued = manager.pendingSendVectors.size();

        view.removeItemById("U7_100");
        assertEquals(List.of(other), view.getAllItem());
        assertEquals("a removal from the others is not sent back", queued, manager.pendingSendVectors.size());

        // the eraser's removal goes out with the removed id
        view.removeItem(other);
        assertEquals(0, view.getItemCount());
        BoardVectorBean last = manager.pendingSendVectors.get(manager.pendingSendVectors.size() - 1);
        assertTrue(last instanceof BoardRemoveBean);
        assertEquals("u7_200", ((BoardRemoveBean) last).getRmID());

        // undo takes back only strokes drawn here, newest first
        String mine = stroke(10, 10, 90, 90);
        remotePath("u7_300");
        assertTrue(view.undo(1));
        assertEquals(1, view.getItemCount());
        assertEquals("u7_300", view.getAllItem().get(0).getId());
        BoardVectorBean undone = manager.pendingSendVectors.get(manager.pendingSendVectors.size() - 1);
        assertEquals(mine, ((BoardRemoveBean) undone).getRmID());
        assertFalse(view.undo(1));
    }

    @Test
    public void eachItemKindBecomesItsBoardBeanAndBackToTheSameGeometry() {
        // free hand: a line of normalised points; the large pen sends a marker line
        String line = stroke(160, 90, 480, 270);
        BoardLineBean lineBean = (BoardLineBean) sent(line);
        assertEquals("line", lineBean.getType());
        assertEquals(-0.4, lineBean.getPath().get(0).get(0), 1e-4);
        assertEquals(0.4, lineBean.getPath().get(0).get(1), 1e-4);
        assertTrue(lineBean.getPath().size() >= 3);
        view.setMarker(true);
        assertEquals("markerPen", sent(stroke(10, 10, 50, 50)).getType());
        view.setMarker(false);

        // shapes: one diagram each, drawn back by the receiver's own conversions onto the same spot
        String[][] kinds = {{"HOLLOW_RECT", "rectangle"}, {"ELLIPSE", "ellipse"}, {"HOLLOW_CIRCLE", "circle"},
                {"TRIANGLE", "triangle"}, {"RHOMBUS", "rhombus"}, {"LINE", "line"}, {"ARROW", "arrowLine"}};
        for (String[] kind : kinds) {
            DoodleShape shape = DoodleShape.valueOf(kind[0]);
            view.setShape(shape);
            String id = stroke(400, 300, 800, 600);
            BoardDiagramBean bean = (BoardDiagramBean) sent(id);
            assertEquals("diagram", bean.getType());
            assertEquals(kind[1], bean.getKind());
            RectF local = bounds(find(id));
            // The queued diagram is rebuilt with the inverse conversions, and its bounds must
            // match the local item's bounds within 1.5 px on every side.
            RectF remote = bounds(replay(bean));
            assertEquals(kind[0], local.left, remote.left, 1.5f);
            assertEquals(kind[0], local.top, remote.top, 1.5f);
            assertEquals(kind[0], local.right, remote.right, 1.5f);
            assertEquals(kind[0], local.bottom, remote.bottom, 1.5f);
        }
        view.setShape(DoodleShape.HAND_WRITE);

        // the laser: a cursor track that ends when the finger lifts
        view.setPen(DoodlePen.COPY);
        view.moveLaser(100, 100);
        view.moveLaser(120, 110);
        view.endLaser();
        BoardVectorBean cursor = manager.pendingSendVectors.get(manager.pendingSendVectors.size() - 1);
        assertTrue(cursor instanceof BoardCursorBean);
        assertTrue(cursor.isEnd());
        assertEquals(0, ReflectionHelpers.<Map<String, IDoodleItem>>getField(view, "markers").size());

        // text: sent by its top-left corner and size, placed back by the receiver on the same centre
        DoodleText text = new DoodleText("u7_900", view, 1f, "Hello", 40, new DoodleColor(0xFF0000FF), 800, 450, false);
        view.addItem(text);
        manager.addTextVector(text.getId(), 1000, "Hello", "#0000FFff", "Arial", 14, text.getLocation().x,
                text.getLocation().y + text.getBounds().height(), text.getBounds().height(), text.getBounds().width(), true);
        BoardTextBean textBean = manager.getTextVector("u7_900");
        assertNotNull(textBean);
        assertEquals(800f, manager.toNormalizedXInverse(view, textBean.getX() + textBean.getW() / 2.0), 1.5f);
        assertEquals(450f, manager.toNormalizedYInverse(view, textBean.getY() - textBean.getH() / 2.0), 1.5f);

        // the text read back from its bean takes the place of the one typed, it does not double it
        int count = view.getItemCount();
        // A second text with the same id replaces the first, so the item count stays the same.
        view.addItem(new DoodleText("u7_900", view, 1f, "Hello", 40, new DoodleColor(0xFF0000FF), 800, 450, false));
        assertEquals(count, view.getItemCount());
    }

    @Test
    public void aTextACircleAndAMagnifierKeepEveryFieldThroughAParcel() {
        BoardTextBean text = new BoardTextBean();
        text.setID("u7_901");
        text.setType("text");
        text.setX(0.25);
        text.setY(-0.5);
        text.setColor("#0000FFff");
        text.setText("Hello");
        // A zero delta means each value must come back exactly, not merely close.
        BoardTextBean textBack = parcelled(text);
        assertEquals("u7_901", textBack.getID());
        assertEquals("text", textBack.getType());
        assertEquals(0.25, textBack.getX(), 0);
        assertEquals(-0.5, textBack.getY(), 0);
        assertEquals("#0000FFff", textBack.getColor());
        assertEquals("Hello", textBack.getText());

        BoardDiagramCircleBean circle = new BoardDiagramCircleBean();
        circle.setID("u7_902");
        circle.setKind("circle");
        circle.setRadiusX(0.2f);
        circle.setRadiusY(0.1f);
        BoardDiagramCircleBean circleBack = parcelled(circle);
        assertEquals("u7_902", circleBack.getID());
        assertEquals("circle", circleBack.getKind());
        assertEquals(0.2f, circleBack.getRadiusX(), 0);
        assertEquals(0.1f, circleBack.getRadiusY(), 0);

        BoardMagnifierBean magnifier = new BoardMagnifierBean();
        magnifier.setW(0.3f);
        assertEquals(0.3f, parcelled(magnifier).getW(), 0);
    }

    /** Written to a Parcel and read back through its class's creator, as an intent extra is. */
    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T parcelled(T bean) {
        // Writing the Parcelable also records its class, and the position is rewound to 0 before
        // reading. The bean's own class loader lets readParcelable find the creator, and recycle
        // in finally runs even when a read throws.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(bean, 0);
            parcel.setDataPosition(0);
            return (T) parcel.readParcelable(bean.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Built and added directly, with no touch, as a received vector would be: a green horizontal
     * line from (10, 10) to (200, 10). Undo therefore treats it as not drawn here.
     */
    private DoodlePath remotePath(String id) {
        DoodlePath path = new DoodlePath(id, view);
        path.setSize(4);
        path.setColor(new DoodleColor(0xFF00FF00));
        path.setShapeLocation(DoodleShape.LINE, 10, 10, 200, 10);
        view.addItem(path);
        return path;
    }

    /** The shape as the room draws a received diagram. */
    private DoodlePath replay(BoardDiagramBean bean) {
        DoodlePath path = new DoodlePath(bean.getID(), view);
        List<ArrayList<Double>> p = bean.getPoints();
        switch (bean.getKind()) {
            case "rectangle":
            case "ellipse":
                // A rectangle or ellipse is rebuilt from its top-left corner (x, y) and its size:
                // the bottom edge is y − h, because board y grows upward.
                path.setShapeLocation("rectangle".equals(bean.getKind()) ? DoodleShape.HOLLOW_RECT : DoodleShape.ELLIPSE,
                        manager.toNormalizedXInverse(view, bean.getX()), manager.toNormalizedYInverse(view, bean.getY()),
                        manager.toNormalizedXInverse(view, bean.getX() + bean.getW()), manager.toNormalizedYInverse(view, bean.getY() - bean.getH()));
                break;
            case "circle":
                BoardDiagramCircleBean circle = (BoardDiagramCircleBean) bean;
                path.setCircle(manager.toNormalizedXInverse(view, p.get(0).get(0)), manager.toNormalizedYInverse(view, p.get(0).get(1)),
                        manager.toNormalizedYInverse(view, circle.getRadiusX()), manager.toNormalizedXInverse(view, circle.getRadiusY()));
                break;
            case "triangle":
                // A triangle uses the first three points, a rhombus the first four, and the
                // default line or arrow the first two.
                path.setTriangle(x(p, 0), y(p, 0), x(p, 1), y(p, 1), x(p, 2), y(p, 2));
                break;
            case "rhombus":
                path.setRhombus(x(p, 0), y(p, 0), x(p, 1), y(p, 1), x(p, 2), y(p, 2), x(p, 3), y(p, 3));
                break;
            default:
                path.setShapeLocation("line".equals(bean.getKind()) ? DoodleShape.LINE : DoodleShape.ARROW,
                        x(p, 0), y(p, 0), x(p, 1), y(p, 1));
        }
        return path;
    }

    private float x(List<ArrayList<Double>> p, int i) {
        return manager.toNormalizedXInverse(view, p.get(i).get(0));
    }

    private float y(List<ArrayList<Double>> p, int i) {
        return manager.toNormalizedYInverse(view, p.get(i).get(1));
    }

    /**
     * The private field named path is read by reflection; computeBounds with exact = true measures
     * the curves themselves, not just their control points.
     */
    private static RectF bounds(DoodlePath path) {
        RectF r = new RectF();
        ReflectionHelpers.<Path>getField(path, "path").computeBounds(r, true);
        return r;
    }

    /**
     * Throws instead of returning null, so a missing item fails with its id named.
     */
    private DoodlePath find(String id) {
        for (IDoodleItem item : view.getAllItem()) {
            if (id.equals(item.getId())) {
                return (DoodlePath) item;
            }
        }
        throw new AssertionError("no item " + id);
    }

    /**
     * Returns the first queued bean with this id, in queue order; throws if nothing was queued for
     * it.
     */
    private BoardVectorBean sent(String id) {
        for (BoardVectorBean bean : manager.pendingSendVectors) {
            if (id.equals(bean.getID())) {
                return bean;
            }
        }
        throw new AssertionError("nothing sent for " + id);
    }

    private static List<String> ids(List<BoardVectorBean> beans) {
        List<String> ids = new ArrayList<>();
        for (BoardVectorBean bean : beans) {
            ids.add(bean.getID());
        }
        return ids;
    }
}
