/*
 * Buys projects through the detail screens against the stub server, and also drives MoneyBuyer
 * directly to check its rules. The screen tests tap buy, wait for the pay dialog's three method
 * rows and pick one by position. They then read the buy button's label, the latest toast, and
 * account data fetched again through MainAPI. The rule tests build a MoneyBuyer on an open detail
 * activity and collect what it reports to its listener, with success recorded as 0. Each test
 * first logs in through the base class's learner() or newLearner().
 */
package com.draveno.detail;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draveno.detail.business.buy.IBuyer;
import com.draveno.detail.business.buy.MoneyBuyer;
import com.draveno.detail.course.view.activity.CourseInsDeatailActivity;
import com.draveno.detail.live.view.activity.LiveInsDetailActivity;
import com.draveno.detail.packge.view.activity.PackgeInsDetailActivity;
import com.draveno.detail.view.dialog.ChargePayDialogFragment;
import com.draveno.main.adapter.MyBalanceRecordAdapter;
import com.draveno.main.api.MainAPI;
import com.draveno.main.view.activity.MyBalanceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BuyTest extends DetailTestBase {

    /** Taps buy and waits for the pay methods. */
    private static ChargePayDialogFragment payDialog(FragmentActivity detail) {
        // The dialog must be added and its list must show three rows before a method can be tapped
        // by position.
        waitFor(() -> dialog(detail) != null && dialog(detail).findViewById(R.id.recyclerView) != null
                && ((RecyclerView) dialog(detail).findViewById(R.id.recyclerView)).getChildCount() == 3);
        return dialog(detail);
    }

    /**
     * Looks the dialog up by its simple class name as tag and returns null until it is added, so
     * callers can poll.
     */
    private static ChargePayDialogFragment dialog(FragmentActivity detail) {
        Fragment fragment = detail.getSupportFragmentManager().findFragmentByTag(ChargePayDialogFragment.class.getSimpleName());
        return fragment != null && fragment.isAdded() ? (ChargePayDialogFragment) fragment : null;
    }

    /**
     * method is the row's position in the pay list, counted from 0; the balance tests use row 2.
     */
    private static void pay(ChargePayDialogFragment dialog, int method) {
        ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getChildAt(method).performClick();
        dialog.findViewById(R.id.btn_charge).performClick();
    }

    @Test
    public void payingFromTheBalanceBuysTheProject() {
        learner();
        PackgeInsDetailActivity detail = openDetail(PackgeInsDetailActivity.class, "15", 1005);
        detail.findViewById(R.id.btn_buy).performClick();
        ChargePayDialogFragment dialog = payDialog(detail);
        // The package's price as the dialog shows it, without decimals.
        assertEquals("199", ((TextView) dialog.findViewById(R.id.money)).getText().toString());
        pay(dialog, 2);
        waitFor(() -> "已购买".equals(text(detail, R.id.btn_buy)));
        assertEquals("已购买", text(openDetail(CourseInsDeatailActivity.class, "13", 1), R.id.btn_buy));    // in the package
        List<String> coin = new ArrayList<>();
        MainAPI.getBaseInfoJson().subscribe(info -> coin.add(info.getString("coin")));
        // The balance ends at 101.00 and the newest record below reads -199.00, so the 199 came
        // out of the balance.
        waitFor(() -> coin.contains("101.00"));
        // The refresh view's first child is its list, and item 0 is expected to be this purchase.
        RecyclerView records = (RecyclerView) ((ViewGroup) open(MyBalanceActivity.class, null).findViewById(R.id.refreshView)).getChildAt(0);
        waitFor(() -> records.getAdapter().getItemCount() > 0);
        assertEquals("-199.00", ((MyBalanceRecordAdapter) records.getAdapter()).getItem(0).getCoin());
    }

    @Test
    public void aFreeProjectIsTakenAtOnce() {
        newLearner();
        CourseInsDeatailActivity detail = openDetail(CourseInsDeatailActivity.class, "2", 1);
        assertEquals("免费领取", text(detail, R.id.btn_buy));
        detail.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> "已购买".equals(text(detail, R.id.btn_buy)));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAMethodNothingIsSentAndOtherMethodsGoUnpaid() {
        newLearner();
        CourseInsDeatailActivity detail = openDetail(CourseInsDeatailActivity.class, "13", 1);
        detail.findViewById(R.id.btn_buy).performClick();
        ChargePayDialogFragment dialog = payDialog(detail);
        // Charging with no row picked shows a toast, and the dialog stays added, as the next
        // assertion checks.
        dialog.findViewById(R.id.btn_charge).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(dialog, dialog(detail));
        dialog.dismiss();
        // A fresh buyer paying with row 0 reports -2, and the course still shows its price, so
        // nothing was bought.
        assertEquals(Arrays.asList(-2), charge(detail, 0));
        assertEquals("立即购买 ¥69.00", text(detail, R.id.btn_buy));
        List<Integer> unpaid = new ArrayList<>();
        // After the attempt, the account's orders_no is expected to read 1.
        MainAPI.getBaseInfoJson().subscribe(info -> unpaid.add(info.getIntValue("orders_no")));
        waitFor(() -> unpaid.contains(1));
    }

    // ---- the rules MoneyBuyer applies ----

    private static IBuyer.Listner record(List<Integer> codes) {
        // Records both outcomes in one list: success as 0 and each error as its code.
        return new IBuyer.Listner() {
            @Override
            public void onSuccess() {
                codes.add(0);
            }

            @Override
            public void onError(int code) {
                codes.add(code);
            }
        };
    }

    /** Buys course 13 (69.00) with the pay dialog's method at this row; the codes the buyer reports. */
    private static List<Integer> charge(FragmentActivity detail, int method) {
        List<Integer> codes = new ArrayList<>();
        MoneyBuyer buyer = new MoneyBuyer(detail);
        // 69 matches the course's shown price of ¥69.00; buy waits for a method, so the dialog
        // must be tapped before any code arrives.
        buyer.setTotalPrice(69);
        buyer.buy(Arrays.asList(project("13", 1)), record(codes));
        pay(payDialog(detail), method);
        waitFor(() -> !codes.isEmpty());
        return codes;
    }

    @Test
    public void aTotalAboveZeroIsPaidAndNoTotalIsTakenFree() {
        newLearner();
        CourseInsDeatailActivity detail = openDetail(CourseInsDeatailActivity.class, "13", 1);
        MoneyBuyer paid = new MoneyBuyer(detail);
        // With a total above zero, the buyer opens the pay dialog instead of answering at once.
        paid.setTotalPrice(69);
        paid.buy(Arrays.asList(project("13", 1)), record(new ArrayList<>()));
        waitFor(() -> dialog(detail) != null);
        dialog(detail).dismiss();

        List<Integer> codes = new ArrayList<>();
        // With no total set, the buyer answers without the dialog; for course 13 that answer is
        // 1002, together with a toast.
        new MoneyBuyer(detail).buy(Arrays.asList(project("13", 1)), record(codes));
        waitFor(() -> !codes.isEmpty());
        assertEquals(Arrays.asList(1002), codes);
        assertEquals("该项目需要购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGoodsNameAPackageAsType1AndOtherProjectsAs0() {
        newLearner();
        LiveInsDetailActivity detail = openDetail(LiveInsDetailActivity.class, "14", 2);
        List<Integer> codes = new ArrayList<>();
        List<Integer> notAPackage = new ArrayList<>();
        // Both buys run at the same time, so the wait sums their codes: 1002 for the pair, and
        // 1001 for project 14 passed with 1005.
        new MoneyBuyer(detail).buy(Arrays.asList(project("15", 1005), project("14", 2)), record(codes));
        new MoneyBuyer(detail).buy(Arrays.asList(project("14", 1005)), record(notAPackage));
        waitFor(() -> codes.size() + notAPackage.size() == 2);
        assertEquals(Arrays.asList(1002), codes);
        assertEquals(Arrays.asList(1001), notAPackage);
    }

    @Test
    public void aBalanceTooLowAnswers970AndBuysNothing() {
        newLearner();
        CourseInsDeatailActivity detail = openDetail(CourseInsDeatailActivity.class, "13", 1);
        // Row 2 reports 970 with a toast, and a freshly opened detail still offers course 13 at
        // its price.
        assertEquals(Arrays.asList(970), charge(detail, 2));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("立即购买 ¥69.00", text(openDetail(CourseInsDeatailActivity.class, "13", 1), R.id.btn_buy));
    }
}
