/*
 * Drives the invoice screens end to end through AppDriver, and each test logs in with its own
 * phone number so the server data it reads stays separate. The roadside test selects bills, passes
 * the request form and its extra-info page through their validations, then finds the new invoice
 * in the history list. The closed-park test checks the URL loaded into the invoice web page and
 * follows a PDF link taken from the records page's HTML. The history test opens one invoice's
 * detail, its file and its bills. Every server-bound check is polled with a 5000 ms timeout
 * instead of being asserted at once.
 */
package cn.com.pelrara.mobilepark.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.pelrara.mobilepark.AppDriver;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.UserConfig;

/** Invoices: roadside bills invoiced, closed-park invoice pages, history with the invoice file. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    @Test
    public void roadsideBillsAreInvoicedAndTheInvoiceIsInTheHistory() {
        // The counts and amounts asserted below belong to this phone number's data, so changing
        // the number changes every expected value.
        Activity bills = AppDriver.open(myInvoice("13811111501"), R.id.rl_roadside);
        assertEquals("路边停车账单开票", AppDriver.text(bills, R.id.home_title));
        AppDriver.click(bills, R.id.tv_right_button);
        assertEquals("请选择开票账单", AppDriver.latestToast());
        ListView list = bills.findViewById(R.id.xlv_bill);
        // The list fills asynchronously, so the count is polled; row 1 is the one inspected, here
        // and in the other list checks of this file.
        assertTrue(AppDriver.await(() -> list.getAdapter().getCount() == 4, 5000));
        // Bill rows begin with their type followed by " | ".
        assertTrue(AppDriver.text(list.getAdapter().getView(1, null, list), R.id.tv_bill_type).startsWith("临停账单 | "));
        // Clicking the check box in the bottom bar is what produces the 2-bill, 10.50 summary
        // asserted next.
        bills.findViewById(R.id.ll_bill_bottom).findViewById(R.id.cb_select).performClick();
        // The return value is ignored; it is called only between the click and the summary checks.
        AppDriver.await(() -> true, 0);
        assertEquals("2个账单 共", AppDriver.text(bills, R.id.tv_bill_num));
        assertEquals("10.50", AppDriver.text(bills.findViewById(R.id.ll_bill_bottom), R.id.tv_money));

        Activity request = AppDriver.open(bills, R.id.tv_right_button);
        assertEquals("10.50", AppDriver.text(request, R.id.tv_invoice_money));
        // Submitting with fields still missing walks the validations in order: title, then
        // taxpayer number, then email format, and each fix exposes only the next message.
        AppDriver.click(request, R.id.btn_ok);
        assertEquals("发票抬头不能为空", AppDriver.latestToast());
        AppDriver.type(request, R.id.et_invoice_head, "杭州测试科技有限公司");
        AppDriver.type(request, R.id.et_invoice_telno, "13811111501");
        AppDriver.click(request, R.id.btn_ok);
        assertEquals("纳税人识别号不能为空", AppDriver.latestToast());
        AppDriver.type(request, R.id.et_invoice_nsrsbh, "91330100MA2XXXXX0Y");
        // An address with no dot after the @ is refused as malformed, and that message is reached
        // only once title, phone and taxpayer number pass.
        AppDriver.type(request, R.id.et_invoice_email, "invoice@example");
        AppDriver.click(request, R.id.btn_ok);
        assertEquals("邮箱格式不正确", AppDriver.latestToast());
        AppDriver.type(request, R.id.et_invoice_email, "invoice@example.com");

        // The extra-info page has its own phone field, where "0571-123" is refused as not a mobile
        // number before the valid number lets the page finish.
        Activity more = AppDriver.open(request, R.id.rl_more_info);
        AppDriver.type(more, R.id.et_invoice_address, "杭州市西湖区文三路1号");
        AppDriver.type(more, R.id.et_invoice_telno, "0571-123");
        AppDriver.click(more, R.id.btn_ok);
        assertEquals("请填写正确的手机号", AppDriver.latestToast());
        AppDriver.type(more, R.id.et_invoice_telno, "13811111501");
        AppDriver.click(more, R.id.btn_ok);
        assertTrue(more.isFinishing());
        // The page only finishes itself, so its result is passed back to the request activity by
        // hand before the "2 items filled" count (address and phone) can appear.
        AppDriver.returnResult(more, request);
        assertEquals("已填2项信息", AppDriver.text(request, R.id.tv_more_info));

        AppDriver.click(request, R.id.btn_ok);
        // Submission is asynchronous, so finishing is polled and the success toast is read only
        // afterwards.
        assertTrue(AppDriver.await(request::isFinishing, 5000));
        assertEquals("申请成功", AppDriver.latestToast());

        // History opens from the bills screen, which is still alive; the new 10.50 invoice is
        // expected at row 1 of 3.
        Activity history = AppDriver.open(bills, R.id.home_right);
        ListView invoices = history.findViewById(R.id.xListView);
        assertTrue(AppDriver.await(() -> invoices.getAdapter().getCount() == 3, 5000));
        View row = invoices.getAdapter().getView(1, null, invoices);
        assertEquals("已开票", AppDriver.text(row, R.id.tv_invoice_state));
        // The row text joins the amount, the invoice type and the source of the bills.
        assertEquals("10.50元 增值税普通发票 | 路边停车开票", AppDriver.text(row, R.id.tv_bill_info));
    }

    @Test
    public void closedParkBillOpensTheInvoicePageAndItsInvoiceFile() throws Exception {
        // The parked car loads asynchronously, so the plate is polled before the park name is
        // read.
        Activity selector = AppDriver.open(myInvoice("13811111502"), R.id.rl_tongtong_park);
        assertTrue(AppDriver.await(() -> "浙A15021".equals(AppDriver.text(selector, R.id.tv_plate)), 5000));
        assertEquals("西湖文化广场地下停车场", AppDriver.text(selector, R.id.tv_park_name));

        Activity web = AppDriver.open(selector, R.id.btn_ok);
        assertEquals("发票管理", AppDriver.text(web, R.id.home_title));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The expected URL is built from the stubserver.port system property (18080 when unset),
        // the park ID, the plate, the user ID and the current token, so it changes with every
        // login.
        assertEquals("http://127.0.0.1:" + System.getProperty("stubserver.port", "18080")
                + "/home/weixin/ei_invoice.html?parkid=1001&plate=浙A15021&userID=1502&appToken=" + UserConfig.getToken(), url);
        // The page is fetched separately because the shadow WebView only records the URL it was
        // given.
        assertTrue(page(url).contains("西湖文化广场地下停车场 浙A15021 12.0元 可开票"));

        Activity records = AppDriver.open(selector, R.id.home_right);
        assertEquals("开票记录", AppDriver.text(records, R.id.home_title));
        WebView view = records.findViewById(R.id.webview);
        // Matches the first quoted href whose path ends in /pdf followed by a query; group 1 is
        // the URL without its quotes.
        Matcher link = Pattern.compile("href=\"([^\"]*/pdf\\?[^\"]*)\"").matcher(page(shadowOf(view).getLastLoadedUrl()));
        assertTrue(link.find());
        // The link is handed to the page's WebViewClient as a navigation would hand it, and that
        // is what opens the invoice panel and starts the PDF load.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
        assertEquals(View.VISIBLE, records.findViewById(R.id.rl_invoice_detail).getVisibility());
        assertTrue(AppDriver.await(() -> records.findViewById(R.id.pdfV_invoice).getVisibility() == View.VISIBLE, 5000));
        // The file is read as ISO-8859-1 so that every byte maps to one char and the plain-text
        // marker can be searched in binary content without decoding errors.
        String file = PelraraApplication.getInvoicePath("150211.pdf");
        assertTrue(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.ISO_8859_1).contains("Invoice 00150211 8.0"));
        AppDriver.click(records, R.id.iv_download);
        // The toast embeds the full path, so it is compared against the same path that
        // getInvoicePath returned.
        assertTrue(AppDriver.await(() -> ("下载成功！文件存放在：" + file).equals(AppDriver.latestToast()), 5000));
    }

    @Test
    public void invoiceHistoryShowsTheInvoiceItsFileAndItsBills() throws Exception {
        Activity history = AppDriver.open(myInvoice("13811111503"), R.id.rl_invoice_history);
        ListView invoices = history.findViewById(R.id.xListView);
        assertTrue(AppDriver.await(() -> invoices.getAdapter().getCount() == 3, 5000));
        View row = invoices.getAdapter().getView(1, null, invoices);
        assertEquals("9.00元 电子发票 | 路边停车开票", AppDriver.text(row, R.id.tv_bill_info));
        // Position 1 and id 1 match the row taken from the adapter; follow picks up the detail
        // activity that the click starts.
        invoices.performItemClick(row, 1, 1);

        Activity detail = AppDriver.follow(history, 5000);
        assertTrue(AppDriver.await(() -> "1张发票,含2个账单".equals(AppDriver.text(detail, R.id.tv_detail_info)), 5000));
        assertEquals("杭州测试科技有限公司", AppDriver.text(detail, R.id.tv_invoice_head));
        assertEquals("91330100MA2XXXXX0Y", AppDriver.text(detail, R.id.tv_invoice_nsrsbh));
        assertEquals("9.00", AppDriver.text(detail, R.id.tv_invoice_money));
        // This invoice has no email, so the email row stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_detail_email).getVisibility());

        AppDriver.click(detail, R.id.rl_see_invoice);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_invoice_detail).getVisibility());
        assertTrue(AppDriver.await(() -> detail.findViewById(R.id.pdfV_invoice).getVisibility() == View.VISIBLE, 5000));
        AppDriver.click(detail, R.id.iv_download);
        // Here the file name comes from the "pdf?invoiceID=150301" link itself, unlike the
        // "150211.pdf" name in the closed-park test.
        String file = PelraraApplication.getInvoicePath("pdf?invoiceID=150301");
        assertTrue(AppDriver.await(() -> ("下载成功！文件存放在：" + file).equals(AppDriver.latestToast()), 5000));
        assertTrue(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.ISO_8859_1).contains("Invoice 00150301 9.0"));
        // The file panel is closed before the bills page is opened.
        AppDriver.click(detail, R.id.iv_close);

        Activity bills = AppDriver.open(detail, R.id.rl_see_bills);
        assertEquals("所含账单", AppDriver.text(bills, R.id.home_title));
        ListView list = bills.findViewById(R.id.xlv_bill);
        // The two bills, 4.00 and 5.00, add up to the 9.00 shown on the detail.
        assertEquals("4.00", AppDriver.text(list.getAdapter().getView(1, null, list), R.id.tv_money));
        assertEquals("5.00", AppDriver.text(list.getAdapter().getView(2, null, list), R.id.tv_money));
        // Opened from an invoice, the bills page has no selection bar, unlike the bill list used
        // for invoicing.
        assertEquals(View.GONE, bills.findViewById(R.id.ll_bill_bottom).getVisibility());
    }

    /** The invoice history opened offline shows the no-network row; tapped once the network is back, it lists the invoices. */
    @Test
    public void invoiceHistoryShowsTheInvoicesOnceTheNetworkIsBack() {
        Activity myInvoice = myInvoice("13811111503");
        ConnectivityManager network = (ConnectivityManager) myInvoice.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The active network is saved before it is cleared so it can be restored later; with no
        // network, the history shows the no-network row instead of the list.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity history = AppDriver.open(myInvoice, R.id.rl_invoice_history);
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_invoice_no_net).getVisibility());
        shadowOf(network).setActiveNetworkInfo(online);
        // The network is restored before the tap, so the reload triggered by tapping the row can
        // reach the server.
        AppDriver.click(history, R.id.ll_invoice_no_net);
        ListView invoices = history.findViewById(R.id.xListView);
        assertTrue(AppDriver.await(() -> invoices.getAdapter().getCount() == 3, 5000));
        assertEquals(View.VISIBLE, invoices.getVisibility());
        assertTrue(AppDriver.shown(history, "9.00元 电子发票 | 路边停车开票"));
    }

    /** Home → "Me" → my invoices. */
    private static Activity myInvoice(String phone) {
        // Logs in afresh on every call, so the phone number decides whose invoices appear.
        Activity home = AppDriver.login(phone);
        Activity myPage = AppDriver.open(home, R.id.iv_home_head_pic);
        return AppDriver.open(myPage, R.id.rl_my_invoice);
    }

    /** The page at a URL as the web view fetches it (non-ASCII characters percent-encoded). */
    private static String page(String url) throws Exception {
        // The URL is parsed twice: the first parse accepts the raw string, toASCIIString
        // percent-encodes the plate, and the second parse yields a URL that openStream can
        // request; try-with-resources closes the stream.
        try (InputStream in = new URI(new URI(url).toASCIIString()).toURL().openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
