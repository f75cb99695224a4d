/*
 * Shows an account screen for the watch: the watch id, a balance fetched from the server, and a QR
 * code that encodes the pay URL for that watch. The type argument, read in onCreate, picks the
 * toolbar title and decides whether the watch id or the info text is shown. initView wires the
 * views and the refresh button. BaseFragment calls onFirstVisible on the first resume, which runs
 * loadBalanceAndQr, and the refresh button runs it again after a network check. Each run sends the
 * balance request and rebuilds the QR bitmap without waiting for the reply.
 */
package com.belranex.videobook.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.belranex.videobook.MainActivity;
import com.belranex.videobook.MyApplication;
import com.belranex.videobook.R;
import com.belranex.videobook.model.bean.BaseRsp;
import com.belranex.videobook.model.bean.BookBean;
import com.belranex.videobook.model.bean.MessageEvent;
import com.belranex.videobook.model.bean.RequestBean;
import com.belranex.videobook.net.ApiClient;
import com.belranex.videobook.utils.DeviceInfoUtils;
import com.belranex.videobook.utils.NetworkUtils;
import com.belranex.videobook.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountFragment extends BaseFragment<MainActivity> {
    private ImageView qrCodeView;
    private TextView balanceView;
    private static final String ARG_TYPE = "type";
    /**
     * Stays 0 when no arguments are given. A value of 0 gives the z_hu title and any other value
     * gives the buy title; only 1 swaps the watch id for the info text.
     */
    private int type;
    /**
     * Base of the URL put in the QR code; loadBalanceAndQr appends the watch id, a fixed package
     * name and elder=0 as query parameters.
     */
    public static final String PAY_URL = "http://pay.vendor.example/weixin/Account/WatchPay";

    // 按二维码的实际范围重新生成矩阵，四周留出边距
    private static BitMatrix addQuietZone(BitMatrix bits) {
        // rec holds the left, top, width and height of the dark modules, and each side gets 2
        // extra modules. For a rectangle at left 10, top 10, sized 150 by 150, the output is 154
        // by 154 and output (0,0) reads source (8,8), so the outer two rows and columns come out
        // white.
        int[] rec = bits.getEnclosingRectangle();
        int width = rec[2] + 2 + 2;
        int height = rec[3] + 2 + 2;
        BitMatrix output = new BitMatrix(width, height);
        output.clear();
        for (int x = 0; x < width; ++x)
            for (int y = 0; y < height; ++y)
                if (bits.get(rec[0] + x - 2,rec[1] + y - 2))
                    output.set(x, y);
        return output;
    }

    /**
     * Encodes content as UTF-8 into a QR matrix of the requested size, crops it with addQuietZone,
     * then turns each module into one black or white pixel. The bitmap is only as large as the
     * cropped matrix, so it can be smaller than width by height. Returns null when encoding
     * throws.
     */
    private Bitmap createQrBitmap(String content, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        Map hints = new HashMap();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            bitMatrix = addQuietZone(bitMatrix);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            // Pixels are stored row by row: pixel (x, y) sits at y * w + x, which matches the
            // stride w passed to createBitmap.
            int colors[] = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    boolean isBlack = bitMatrix.get(x, y);
                    if (isBlack) {
                        colors[y * w + x] = Color.BLACK;
                    } else {
                        colors[y * w + x] = Color.WHITE;
                    }
                }
            }
            return Bitmap.createBitmap(colors, 0, w, w, h, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the balance request and, independently of its reply, regenerates the QR code. It reads
     * balanceView and qrCodeView, so it may only run after initView has set them.
     */
    private void loadBalanceAndQr() {
        RequestBean bean = new RequestBean(MyApplication.getInstance().getWatchId(), DeviceInfoUtils.getPackageName(requireActivity()),
                DeviceInfoUtils.getVersionName(requireActivity()),"", DeviceInfoUtils.getDeviceId(requireActivity()),"");
        String strEntity = new Gson().toJson(bean);
        ApiClient.getInstance().getService().getBalance(strEntity).enqueue(new Callback<BaseRsp>() {
            @Override
            public void onResponse(Call<BaseRsp> call, Response<BaseRsp> response) {
                // Replies that arrive after the fragment has left its activity are dropped before
                // they touch any view.
                if(!isAdded()) {
                    return;
                }
                // The body is written back to JSON and parsed again with a typed token, so its
                // data is read as BaseRsp of BookBean.
                BaseRsp rsp = new Gson().fromJson(new Gson().toJson(response.body()),
                        new TypeToken<BaseRsp<BookBean>>(){}.getType());
                // A reply without a body leaves the balance shown.
                if (rsp != null) {
                    balanceView.setText(rsp.getDiam_balance());
                }
            }

            // A failed request is ignored, and the balance text keeps its previous value.
            @Override
            public void onFailure(Call<BaseRsp> call, Throwable t) {

            }
        });
        String pay_url = PAY_URL + "?watchid=" + MyApplication.getInstance().getWatchId() +
                "&packagename=com.belranex.videobook&elder=0";
        // 182 is the size asked of the encoder; the bitmap shown is the cropped result.
        Bitmap qr_bitmap = createQrBitmap(pay_url, 182, 182);
        qrCodeView.setImageBitmap(qr_bitmap);
    }
    /**
     * Stores type in the arguments so that onCreate can read it back, also when the system
     * recreates the fragment.
     */
    public static AccountFragment newInstance(int type) {

        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes into the host's shared title and header views. It runs from initView and whenever the
     * fragment is shown again, because other fragments set the same views.
     */
    private void updateToolbar() {
        if(type == 0) {
            ((MainActivity)(requireActivity())).title.setText(getString(R.string.z_hu));
        } else {
            ((MainActivity)(requireActivity())).title.setText(getString(R.string.buy));
        }
        ((MainActivity)(requireActivity())).back.setVisibility(View.VISIBLE);
        ((MainActivity)(requireActivity())).clock.setVisibility(View.VISIBLE);
        ((MainActivity)(requireActivity())).blur.setVisibility(View.VISIBLE);
        ((MainActivity)(requireActivity())).back.setImageResource(R.mipmap.icon_back);
    }

    @Override
    public void onFirstVisible() {
        loadBalanceAndQr();
    }

    @Override
    public void initView() {
        updateToolbar();
        TextView watchId = findView(R.id.watch_id);
        balanceView = findView(R.id.count);
        TextView reloadBalance = findView(R.id.refresh);
        // When offline, the button only shows a toast and sends nothing.
        reloadBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetworkUtils.isNetworkAvailable(requireActivity())) {
                    Toast.makeText(requireActivity(), getString(R.string.net), Toast.LENGTH_SHORT).show();
                    return;
                }
                loadBalanceAndQr();
            }
        });
        ViewUtils.setTouchFeedback(reloadBalance);
        qrCodeView = findView(R.id.qr_code);
        TextView infoView = findView(R.id.info);
        watchId.setText(getString(R.string.account) + MyApplication.getInstance().getWatchId());
        if(type == 1) {
            watchId.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so type is set before initView and updateToolbar read
        // it.
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide and show are not resumed again, so the toolbar is restored
        // here.
        if (!hidden) {
            updateToolbar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {

    }
}
