/*
 * Exercises MainActivity after a login, over codes stored at MyCode/Codes/{table}/{code}. It
 * covers search, add, edit, delete from the search result and from the view-all list, sharing a
 * table through a friend's Access document, and the log-out dialog. Each test makes users with
 * Ui.newUser and codes with code, then logs in through Ui.logIn, which ticks remember me unless
 * given false. Writes are checked both on screen and by reading the document back with Ui.read.
 */
package in.zalretra.mycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.DocumentSnapshot;

import in.zalretra.mycode.getters.CodeGetterSetter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every seeded code gets purchase 10 and sale 15; the edit test's unchanged purchase of 10
     * relies on this.
     */
    private static void code(String table, String code, String name) {
        Ui.put("MyCode/Codes/" + table + "/" + code, new CodeGetterSetter(code, name, "10", "15"));
    }

    private static void search(MainActivity main, String code) {
        Ui.type(main, R.id.searchCodeEditTxt, code);
        Ui.click(main, R.id.searchBtn);
    }

    private static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void startsOnTheOwnTableAndSearchShowsTheCode() throws Exception {
        String own = Ui.newUser("Owner", true);
        code(own, "B1", "Book");
        MainActivity main = Ui.logIn(own);

        // With no Access document for the user, the static Login.TableName is the user's own id.
        assertEquals(own, Login.TableName);
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        search(main, "B1");
        assertEquals("B1", Ui.text(main, R.id.itemCodeText));
        assertEquals("Book", Ui.text(main, R.id.itemNameText));
        assertEquals("10", Ui.text(main, R.id.itemPurchasePriceText));
        assertEquals("15", Ui.text(main, R.id.itemSalePriceText));
        assertEquals(View.VISIBLE, visibility(main, R.id.editText));
        assertEquals(View.VISIBLE, visibility(main, R.id.deleteText));

        // Unknown and slash-containing codes both toast Invalid Code, while an empty search toasts
        // Enter Code.
        search(main, "ZZ");
        assertEquals("Invalid Code", Ui.toast());
        search(main, "");
        assertEquals("Enter Code", Ui.toast());
        search(main, "B/1");
        assertEquals("Invalid Code", Ui.toast());
    }

    @Test
    public void sharedListIsUsedWithoutEditOrDelete() throws Exception {
        String owner = Ui.newUser("Owner", true);
        String viewer = Ui.newUser("Viewer", true);
        code(owner, "A1", "Pen");
        // An Access document under the viewer's table that names the owner's id makes the viewer
        // work on the owner's codes; the toast and the saved TableName below show the switch.
        Map<String, Object> access = new HashMap<>();
        access.put("TableName", owner);
        Ui.put("MyCode/Codes/" + viewer + "/Access", access);
        MainActivity main = Ui.logIn(viewer);

        assertEquals("List downloaded successfully !!!", Ui.toast());
        assertEquals(owner, Ui.prefs().getString("TableName", null));
        search(main, "A1");
        assertEquals("Pen", Ui.text(main, R.id.itemNameText));
        // Codes reached through shared access hide edit and delete.
        assertEquals(View.GONE, visibility(main, R.id.editText));
        assertEquals(View.GONE, visibility(main, R.id.deleteText));
    }

    @Test
    public void addSavesANewCodeOnce() throws Exception {
        String own = Ui.newUser("Owner", true);
        MainActivity main = Ui.logIn(own);

        Ui.click(main, R.id.fab_add);
        assertEquals(View.VISIBLE, visibility(main, R.id.addCart));
        Ui.type(main, R.id.addItemCodeEditTxt, "C1");
        // Saving with only the code filled moves focus to the name field.
        Ui.click(main, R.id.saveBtn);
        assertTrue(main.findViewById(R.id.addItemNameEditTxt).isFocused());
        add(main, "C1", "Cup", "20", "25");
        assertEquals("Code Created Successfully", Ui.toast());
        assertCode(own + "/C1", "Cup", "20", "25");

        // A second save under C1 must be refused and leave the first values untouched on the
        // server.
        add(main, "C1", "Other", "1", "2");
        assertEquals("This code already exist", Ui.toast());
        assertCode(own + "/C1", "Cup", "20", "25");

        // Focus is parked on the sale field, so a jump back to the code field shows that the slash
        // in C/2 was caught.
        main.findViewById(R.id.addItemSaleEditTxt).requestFocus();
        add(main, "C/2", "Cap", "1", "2");
        assertTrue(main.findViewById(R.id.addItemCodeEditTxt).isFocused());
    }

    private static void add(MainActivity main, String code, String name, String purchase, String sale) {
        Ui.type(main, R.id.addItemCodeEditTxt, code);
        Ui.type(main, R.id.addItemNameEditTxt, name);
        Ui.type(main, R.id.addItemPurchaseEditTxt, purchase);
        Ui.type(main, R.id.addItemSaleEditTxt, sale);
        Ui.click(main, R.id.saveBtn);
    }

    /** The code's fields on the server, under MyCode/Codes/{table}/{code}. */
    private static void assertCode(String tableAndCode, String name, String purchase, String sale) {
        // Reads the document straight from the server, where the fields are the strings name,
        // purchase and sale.
        DocumentSnapshot saved = Ui.read("MyCode/Codes/" + tableAndCode);
        assertEquals(name, saved.getString("name"));
        assertEquals(purchase, saved.getString("purchase"));
        assertEquals(sale, saved.getString("sale"));
    }

    @Test
    public void editFillsTheCardAndUpdateSaves() throws Exception {
        String own = Ui.newUser("Owner", true);
        code(own, "D1", "Desk");
        MainActivity main = Ui.logIn(own);

        search(main, "D1");
        Ui.click(main, R.id.editText);
        assertEquals(View.VISIBLE, visibility(main, R.id.editCart));
        assertEquals("D1", Ui.text(main, R.id.editItemCodeEditTxt));
        assertEquals("Desk", Ui.text(main, R.id.editItemNameEditTxt));
        Ui.type(main, R.id.editItemNameEditTxt, "Table");
        // Only name and sale change; purchase keeps the seeded 10, as assertCode below expects.
        Ui.type(main, R.id.editItemSaleEditTxt, "99");
        Ui.click(main, R.id.updateBtn);
        assertEquals("Code Updated", Ui.toast());
        assertCode(own + "/D1", "Table", "10", "99");

        search(main, "D1");
        Ui.click(main, R.id.editText);
        // Changing the code to one not on the server must toast and must not create that document.
        Ui.type(main, R.id.editItemCodeEditTxt, "NOPE");
        Ui.click(main, R.id.updateBtn);
        assertEquals("Item code doesn't exist", Ui.toast());
        assertFalse(Ui.read("MyCode/Codes/" + own + "/NOPE").exists());
        Ui.type(main, R.id.editItemCodeEditTxt, "D/1");
        Ui.click(main, R.id.updateBtn);
        assertTrue(main.findViewById(R.id.editItemCodeEditTxt).isFocused());
    }

    @Test
    public void deleteAfterConfirmRemovesTheCode() throws Exception {
        String own = Ui.newUser("Owner", true);
        code(own, "E1", "Eraser");
        MainActivity main = Ui.logIn(own);

        search(main, "E1");
        Ui.click(main, R.id.deleteText);
        Ui.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Item Deleted", Ui.toast());
        assertFalse(Ui.read("MyCode/Codes/" + own + "/E1").exists());
    }

    private static RecyclerView viewAll(MainActivity main) {
        Ui.click(main, R.id.viewAllText);
        assertEquals(View.VISIBLE, visibility(main, R.id.viewAllCart));
        return main.findViewById(R.id.resultRecyclerView);
    }

    @Test
    public void viewAllListsEveryCode() throws Exception {
        String own = Ui.newUser("Owner", true);
        code(own, "F1", "Fan");
        code(own, "F2", "File");
        MainActivity main = Ui.logIn(own);

        RecyclerView list = viewAll(main);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("F1", Ui.itemText(list, 0, R.id.itemCodeTxt));
        assertEquals("File", Ui.itemText(list, 1, R.id.itemNameTxt));
    }

    @Test
    public void deleteFromTheListAfterConfirmRemovesTheCode() throws Exception {
        String own = Ui.newUser("Owner", true);
        code(own, "G1", "Glue");
        code(own, "G2", "Gum");
        MainActivity main = Ui.logIn(own);

        RecyclerView list = viewAll(main);
        // This delete is confirmed with the negative button, unlike the search-result delete,
        // which uses positive; idle first so the dialog is up.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteBtn).performClick();
        Ui.idle();
        Ui.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Code Deleted", Ui.toast());
        assertFalse(Ui.read("MyCode/Codes/" + own + "/G1").exists());
        // The adapter drops the deleted row, so G2 moves up to position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("G2", Ui.itemText(list, 0, R.id.itemCodeTxt));
    }

    @Test
    public void twoDeletesFromTheListWithoutRememberMeRemoveTheirOwnCodes() throws Exception {
        String own = Ui.newUser("Owner", true);
        code(own, "H1", "Hat");
        code(own, "H2", "Hook");
        code(own, "H3", "Hose");
        // Passing false leaves remember me off for this login.
        MainActivity main = Ui.logIn(own, false);

        RecyclerView list = viewAll(main);
        // No idle runs between the two deletes, so position 1 still holds H2's row when it is
        // tapped. At the end only H3 is expected to remain, with H2 gone from the server.
        for (int position : new int[] {0, 1}) {
            View delete = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.deleteBtn);
            assertEquals(View.VISIBLE, delete.getVisibility());
            delete.performClick();
            // The button is tapped without Ui.answer, so no idle runs until both deletes have been
            // confirmed.
            Ui.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        Ui.idle();
        assertFalse(Ui.read("MyCode/Codes/" + own + "/H2").exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("H3", Ui.itemText(list, 0, R.id.itemCodeTxt));
    }

    @Test
    public void shareWritesTheAccessAndRemoveAccessDeletesIt() throws Exception {
        String own = Ui.newUser("Owner", true);
        String friend = Ui.newUser("Friend", true);
        MainActivity main = Ui.logIn(own);
        String access = "MyCode/Codes/" + friend + "/Access";

        Ui.click(main, R.id.fab_share);
        assertEquals(View.VISIBLE, visibility(main, R.id.shareCart));
        // An unknown friend id toasts and keeps the share button hidden; a known id shows it,
        // labelled for sharing.
        Ui.type(main, R.id.shareCodeEditTxt, "9999999999");
        assertEquals("User Doesn't exist. Tell him to register !", Ui.toast());
        assertEquals(View.GONE, visibility(main, R.id.shareBtn));
        Ui.type(main, R.id.shareCodeEditTxt, friend);
        assertEquals("SHARE LIST WITH FRIEND", Ui.text(main, R.id.shareBtn));
        // A slash in the friend id hides the button again, so the known id is typed once more
        // before sharing.
        Ui.type(main, R.id.shareCodeEditTxt, "12345/6789");
        assertEquals(View.GONE, visibility(main, R.id.shareBtn));
        Ui.type(main, R.id.shareCodeEditTxt, friend);
        Ui.click(main, R.id.shareBtn);
        // Sharing writes the owner's id as TableName into the friend's Access document, the same
        // shape that sharedListIsUsedWithoutEditOrDelete seeds by hand.
        assertEquals(own, Ui.read(access).get("TableName"));

        // Retyping the friend's id after the share finds that Access document, so the button now
        // offers removal.
        Ui.type(main, R.id.shareCodeEditTxt, friend);
        assertEquals("REMOVE ACCESS", Ui.text(main, R.id.shareBtn));
        Ui.click(main, R.id.shareBtn);
        assertEquals("Access Removed !", Ui.toast());
        assertFalse(Ui.read(access).exists());
    }

    @Test
    public void backAsksToLogOutAndYesCloses() throws Exception {
        MainActivity main = Ui.logIn(Ui.newUser("Owner", true));

        // Back on MainActivity asks to log out rather than closing at once.
        main.onBackPressed();
        assertEquals("Do you want to log out ?",
                Ui.dialogMessage());
        Ui.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
