/*
 * Hosts the live whiteboard and the room's documents in a landscape fragment, and ties the BRTM
 * room's document callbacks, the drawing toolbar, the page controls and a set of lazily built
 * popups to one current IBRTMDocument. Each room callback that changes which document is shown
 * either reuses an instance from brtmDocumentList or obtains and inits a new one, then funnels
 * through onCurrentWhiteboardChange, which puts that document's view in the container, refreshes
 * the page label and resets the toolbar. Toolbar and page views are bound only when a full
 * document snapshot arrives, so every handler that can run earlier checks currentDocument for null
 * first. Uploads picked by the user, documents from the snapshot and documents added later share
 * uploadDocList, which notifyDocumentList draws into the documents popup. Document instances are
 * destroyed together on a new snapshot and on leaving the room, and singly when the shown document
 * is deleted.
 */
package com.draveno.detail.live.whitebroad.baibiayun.document;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baijiayun.brtm.BRTMDocumentType;
import com.baijiayun.brtm.IBRTMDocument;
import com.baijiayun.brtm.IBRTMRoom;
import com.baijiayun.brtm.context.BRTMConstants;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.listener.defalutImpl.BRTMSimpleDocumentListener;
import com.baijiayun.brtm.models.doc.BRTMDocModel;
import com.baijiayun.brtm.models.doc.BRTMDocumentModel;
import com.baijiayun.brtm.models.doc.BRTMResRoomPageChangeModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAddModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAllModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocDelModel;
import com.baijiayun.brtm.util.BRTMUtils;
import com.baijiayun.brtm.util.DisplayUtils;
import com.google.gson.JsonPrimitive;
import com.draveno.common.utils.StringUtil;
import com.draveno.common.utils.ViewUtil;
import com.draveno.detail.R;
import com.draveno.detail.live.whitebroad.baibiayun.model.DocumentUploadModel;
import com.draveno.detail.live.whitebroad.baibiayun.model.ShapeSelectModel;
import com.draveno.detail.live.whitebroad.baibiayun.router.IRouterBridge;
import com.draveno.detail.live.whitebroad.baibiayun.utils.Utils;
import com.draveno.detail.live.whitebroad.baibiayun.widet.CommonTitlePopupWindow;
import com.draveno.detail.live.whitebroad.baibiayun.widet.TextEditFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DocumentFragment extends BaseRouterFragment implements DocumentContract.View {
    /**
     * Both service toggles only forward to the room and do nothing while brtmRoom is null; this
     * fragment's reaction to the service state lives in the listener's onDocumentServiceEnable.
     */
    public void enableDocumentService() {
        if (brtmRoom != null) {
            brtmRoom.enableDocumentService();
        }
    }

    public void disableDocumentService() {
        if (brtmRoom != null) {
            brtmRoom.disableDocumentService();
        }
    }

    /**
     * Holds at most one child, the view of currentDocument; every switch removes all children
     * before adding the new view.
     */
    private ViewGroup whiteboardContainer;
    /**
     * Hosts the shared text editor view while a Text shape is being typed; it is emptied when the
     * text is committed or another tool is chosen.
     */
    private FrameLayout sendTextEditTextContainer;

    private ImageView topMenuSelectIv;
    private ImageView topMenuDoodleIv;
    private ImageView topMenuTextIv;
    private ImageView topMenuShapeIv;
    private ImageView topMenuLaserIv;
    private ImageView topMenuEraseIv;
    private ImageView animPPTTouchModeIv;

    /**
     * The cell in the shape grid that is currently highlighted; a tap on another cell unhighlights
     * it and takes its place.
     */
    private ImageView currentShape;
    private PopupWindow uploadPopupWindow;
    private PopupWindow lineWidthPopupWindow;
    private PopupWindow shapeSelectPopupWindow;
    private PopupWindow colorsPopupWindow;
    private PopupWindow docListPopupWindow;
    private PopupWindow erasePopupWindow;
    private PopupWindow textPopupWindow;
    private PopupWindow clearTipPopupWindow;
    private ViewGroup topMenuLl;

    /**
     * The document on screen. It is null before the first snapshot and after the document service
     * is disabled, and every click handler and callback that reads it returns early in that state.
     */
    private IBRTMDocument currentDocument;
    /**
     * Page list of currentDocument from the document manager; the first and last page buttons go
     * to the index field of its first and last entries.
     */
    private List<BRTMDocModel> currentDocList;

    /**
     * Colour indicator in the toolbar, re-tinted with each picked swatch.
     */
    private LinearLayout selectedColorLl;
    private TextEditFrameLayout textEditFrameLayout;

    /**
     * Entries shown in the documents popup: the snapshot's documents, files picked for upload, and
     * documents added by the room. An added document replaces the first entry with the same file
     * name.
     */
    private List<DocumentUploadModel> uploadDocList = new ArrayList<>();

    private ImageView addWhiteboardIv;
    private ImageView deleteWhiteboardIv;

    private TextView pageTv;

    /**
     * Every document instance obtained from the room and not yet destroyed; switching to an id
     * already here reuses its instance instead of obtaining another.
     */
    private final List<IBRTMDocument> brtmDocumentList = new ArrayList<>();

    private DocumentPresenter documentPresenter;

    /**
     * These request codes tell onActivityResult whether the picked file is a static or an animated
     * courseware; the third one tags the storage permission request.
     */
    private static final int REQUEST_CODE_OPEN_STATIC_FILE = 10086;
    private static final int REQUEST_CODE_OPEN_ANIM_FILE = 10087;
    private static final int REQUEST_CODE_PERMISSION_WRITE = 10088;

    /** What the documents list shows beside an upload, by DocumentUploadModel.status. */
    private static final String[] UPLOAD_STATES = {" 等待上传", " 上传中 ", "", " 转码中", " 转码中", "", " 上传失败"};

    /**
     * Names saved screenshots to the second, so two saves within the same second produce the same
     * file name.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Last colour picked from the swatches. White counts as nothing picked:
     * onCurrentWhiteboardChange reapplies the colour to a newly shown document only when it
     * differs from white, so a picked white swatch is not carried over.
     */
    private int selectedColor = Color.WHITE;


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_document;
    }

    @Override
    protected void initView(@NonNull LayoutInflater inflater, View root) {
        // Only the whiteboard container and the text editor container are bound here; the toolbar
        // and page views are bound in initWhiteboardView when a snapshot arrives.
        super.initView(inflater, root);
        whiteboardContainer = contentView.findViewById(R.id.whiteboard_view_container);
        sendTextEditTextContainer = contentView.findViewById(R.id.edit_text_container);
        // The laser bitmap goes to the document manager before any document exists, so documents
        // created later can draw the laser shape with it.
        brtmRoom.getDocumentManager().setLaserBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_laser_shape));
    }

    @Override
    public void initRoomListener(final IRouterBridge routerBridge) {
        final IBRTMRoom ibrtmRoom = routerBridge.getBRTMRoom();
        ibrtmRoom.setDocumentListener(new BRTMSimpleDocumentListener() {
            @Override
            public void onWhiteboardPageAdded() {
                if (currentDocument != null && currentDocument.getDocumentId().equals("0")) {
                    currentDocList = ibrtmRoom.getDocumentManager().getDocumentList("0");
                }
            }

            @Override
            public void onWhiteboardPageDeleted() {
                if (currentDocument != null && currentDocument.getDocumentId().equals("0")) {
                    currentDocList = ibrtmRoom.getDocumentManager().getDocumentList("0");
                }
            }

            @Override
            public void onDocumentServiceEnable(boolean enable, String userId) {
                // When the service is disabled, currentDocument is only dropped, and the callbacks
                // that read it do nothing until the next snapshot. The instance stays in
                // brtmDocumentList and is destroyed later with the rest.
                if (!enable) {
                    currentDocument = null;
                }
                routerBridge.onDocumentServiceEnable(enable, userId);
            }

            @Override
            public void onAllDocumentsReceived(BRTMResRoomDocAllModel roomDocAllModel) {
                initWhiteboardView(contentView);
                clearDocumentManagerList();
                currentDocument = ibrtmRoom.obtainDocument();
                currentDocument.init(roomDocAllModel.docId);
                brtmDocumentList.add(currentDocument);
                currentDocList = ibrtmRoom.getDocumentManager().getDocumentList(roomDocAllModel.docId);
                onCurrentWhiteboardChange();

                // Rebuilding from the snapshot also drops any local upload entries that had not
                // yet reached the room.
                uploadDocList.clear();

                for (BRTMDocumentModel fileModel : roomDocAllModel.docList) {
                    uploadDocList.add(new DocumentUploadModel(fileModel));
                }

                // Asks for the cached "open_doc_id" broadcast; when it arrives, onReceiveBroadCast
                // switches from the snapshot's document to the one last opened in the room.
                ibrtmRoom.requestBroadcastMessageCache("open_doc_id");
            }

            @Override
            public void onDocumentAdded(BRTMResRoomDocAddModel resRoomDocAddModel) {
                for (DocumentUploadModel model : uploadDocList) {
                    if (model.fileName.equals(resRoomDocAddModel.doc.name)) {
                        uploadDocList.remove(model);
                        break;
                    }
                }
                uploadDocList.add(new DocumentUploadModel(resRoomDocAddModel.doc));
                notifyDocumentList();
            }

            @Override
            public void onDocumentDeleted(BRTMResRoomDocDelModel resRoomDocDelModel) {
                // Removes the first entry whose docId equals the deleted id; the break right after
                // the removal keeps the iterator from running on the modified list.
                for (DocumentUploadModel model : uploadDocList) {
                    // An upload under way has no document id yet.
                    if (resRoomDocDelModel.docId.equals(model.docId)) {
                        uploadDocList.remove(model);
                        break;
                    }
                }
                notifyDocumentList();
                // When the shown document is deleted its instance is destroyed and dropped, and
                // the fragment falls back to the whiteboard: an existing instance with id "0" is
                // reused, otherwise a new one is obtained and inited, then the view switches and
                // page 0 is opened.
                if (currentDocument != null && currentDocument.getDocumentId().equals(resRoomDocDelModel.docId)) {
                    currentDocument.destroy();
                    brtmDocumentList.remove(currentDocument);
                    currentDocument = null;
                    for (IBRTMDocument document : brtmDocumentList) {
                        if (document.getDocumentId().equals("0")) {
                            currentDocument = document;
                            break;
                        }
                    }
                    if (currentDocument == null) {
                        currentDocument = ibrtmRoom.obtainDocument();
                        currentDocument.init("0");
                        brtmDocumentList.add(currentDocument);
                    }
                    currentDocList = ibrtmRoom.getDocumentManager().getDocumentList(currentDocument.getDocumentId());
                    onCurrentWhiteboardChange();
                    currentDocument.goToPage(0);
                }
            }

            @Override
            public void onPageSelected(BRTMResRoomPageChangeModel roomPageChangeModel) {
                // The page index is zero-based and shown one-based: index 2 of 5 pages reads
                // "3/5". With the document service off there is no current document.
                if (currentDocument == null) {
                    return;
                }
                pageTv.setText((currentDocument.getCurrentPageIndex() + 1) + "/" + currentDocument.getTotalPage());
            }

            @Override
            public void onDocumentListChanged(String documentId) {
                boolean findOne = false;
                for (IBRTMDocument document : brtmDocumentList) {
                    if (!StringUtil.equals(document.getDocumentId(), documentId)) {
                        continue;
                    }
                    findOne = true;
                    currentDocument = document;
                    currentDocList = ibrtmRoom.getDocumentManager().getDocumentList(documentId);
                    onCurrentWhiteboardChange();
                    break;
                }
                if (!findOne) {
                    currentDocument = ibrtmRoom.obtainDocument();
                    currentDocument.init(documentId);
                    brtmDocumentList.add(currentDocument);
                    currentDocList = ibrtmRoom.getDocumentManager().getDocumentList(documentId);
                    onCurrentWhiteboardChange();
                }
                pageTv.setText((currentDocument.getCurrentPageIndex() + 1) + "/" + currentDocument.getTotalPage());
            }

            @Override
            public void onDocumentTypeChanged(String documentType) {
                if (currentDocument == null) {
                    return;
                }
                whiteboardContainer.removeAllViews();
                whiteboardContainer.addView(currentDocument.getView(), new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onSingleTapConfirmed() {
                // A single tap opens the text editor only while the Text shape type is active, and
                // never while the document service is off.
                if (currentDocument == null || currentDocument.getShapeType() != BRTMConstants.ShapeType.Text) {
                    return;
                }
                // The same TextEditFrameLayout instance is reused, so its view is removed from the
                // container before being added; Android throws if a view that already has a parent
                // is added again.
                sendTextEditTextContainer.removeAllViews();
                TextEditFrameLayout textEditFrameLayout = getSendShapeTextView();
                sendTextEditTextContainer.addView(textEditFrameLayout.getView());
            }
        });

        // Whiteboard display settings for the document manager: a background image, an aspect
        // ratio and a FIT_START scale type, set each time the listener is installed.
        ibrtmRoom.getDocumentManager().setWhiteboardBackgroundImageUrl("https://test-img.baijiayun.com/0baijiatools/130173910954194b9f695e0798e2aedb/wbv3.png");
        ibrtmRoom.getDocumentManager().setWhiteboardAspectRation(2);
        ibrtmRoom.getDocumentManager().setWhiteboardScaleType(ImageView.ScaleType.FIT_START);
    }

    /**
     * Precondition: currentDocument is not null and initWhiteboardView has bound the views. Shows
     * the document's view, writes the one-based page label (index 0 of 3 pages reads "1/3"), shows
     * the add and delete page buttons only for the whiteboard id "0", turns off user scrolling,
     * clears the tool highlights, carries over a picked colour, and shows the animated-courseware
     * touch toggle only for ANIMATED documents.
     */
    private void onCurrentWhiteboardChange() {
        whiteboardContainer.removeAllViews();
        whiteboardContainer.addView(currentDocument.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        pageTv.setText((currentDocument.getCurrentPageIndex() + 1) + "/" + currentDocument.getTotalPage());
        if (currentDocument.getDocumentId().equals("0")) {
            addWhiteboardIv.setVisibility(View.VISIBLE);
            deleteWhiteboardIv.setVisibility(View.VISIBLE);
        } else {
            addWhiteboardIv.setVisibility(View.GONE);
            deleteWhiteboardIv.setVisibility(View.GONE);
        }

        currentDocument.setUserScrollEnable(false);

        // Only the toolbar highlights are cleared here; the shape mode and type inside the newly
        // shown document are left as they are.
        resetTopMenuSelectStatus();

        if (selectedColor != Color.WHITE) {
            currentDocument.setPaintColor(selectedColor);
        }

        animPPTTouchModeIv.setVisibility(currentDocument.getDocumentType() == BRTMDocumentType.ANIMATED ? View.VISIBLE : View.GONE);
    }

    /**
     * Destroys each kept instance before emptying the list. currentDocument is not cleared here,
     * so callers that go on to show a document assign it themselves.
     */
    private void clearDocumentManagerList() {
        for (IBRTMDocument document : brtmDocumentList) {
            document.destroy();
        }
        brtmDocumentList.clear();
    }

    /**
     * Creates the text editor on first use and returns the same instance afterwards; its listener
     * reads currentDocument at each event, so edits go to whichever document is current then.
     */
    private TextEditFrameLayout getSendShapeTextView() {
        if (textEditFrameLayout == null) {
            textEditFrameLayout = new TextEditFrameLayout(context, new TextEditFrameLayout.IOnTextChangeListener() {
                @Override
                public void OnTextChange(HashMap<String, String> data) {
                    // An "end" value of "true" commits the text and closes the editor. Any other
                    // event sends the text before and after the edit. With the document service off
                    // nothing is sent.
                    if ("true".equals(data.get("end"))) {
                        if (currentDocument != null) {
                            currentDocument.sendTextComplete();
                        }
                        sendTextEditTextContainer.removeAllViews();
                    } else if (currentDocument != null) {
                        currentDocument.sendText(data.get("beforeText"), data.get("afterText"));
                    }
                }
            });
        }
        return textEditFrameLayout;
    }

    /**
     * Binds the toolbar, page controls and documents button and sets their click listeners. It
     * runs on every snapshot, so the listeners are set again on the same views and a new
     * DocumentPresenter is created each time.
     */
    private void initWhiteboardView(View root) {
        ImageView backImageView = root.findViewById(R.id.iv_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routerBridge.showQuitTipPopupWindow();
            }
        });
        topMenuLl = root.findViewById(R.id.topMenuLl);
        topMenuSelectIv = root.findViewById(R.id.iv_select);
        topMenuDoodleIv = root.findViewById(R.id.iv_pen);
        topMenuEraseIv = root.findViewById(R.id.iv_eraser);
        topMenuTextIv = root.findViewById(R.id.iv_text);
        topMenuShapeIv = root.findViewById(R.id.iv_shape);
        topMenuLaserIv = root.findViewById(R.id.iv_laser_pen);
        RelativeLayout colorSelect = root.findViewById(R.id.rl_color_select);
        animPPTTouchModeIv = root.findViewById(R.id.iv_anim_ppt);
        selectedColorLl = root.findViewById(R.id.ll_color_show);

        // One handler serves the tool buttons, the colour button and the screenshot button,
        // choosing the action by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With the document service off there is no document for any button to act on.
                if (currentDocument == null) {
                    return;
                }
                // Picking a colour does not change the tool, so the colour button keeps the
                // current tool highlighted; every other button clears all highlights before
                // setting its own.
                if (v.getId() != R.id.rl_color_select) {
                    resetTopMenuSelectStatus();
                }
                // Every button except the eraser closes the text editor and commits any pending
                // text before the new tool takes effect.
                if (v.getId() != R.id.iv_eraser) {
                    sendTextEditTextContainer.removeAllViews();
                    currentDocument.sendTextComplete();
                }
                final int id = v.getId();
                if (id == R.id.iv_select) {//选择
                    currentDocument.setShapeOperateMode(BRTMConstants.ShapeOperateMode.Normal);
                    topMenuSelectIv.setSelected(!topMenuSelectIv.isSelected());
                    if (topMenuSelectIv.isSelected()) {
                        currentDocument.setShapeOperateMode(BRTMConstants.ShapeOperateMode.SelectMode);
                    } else {
                        currentDocument.setShapeOperateMode(BRTMConstants.ShapeOperateMode.Normal);
                    }
                } else if (id == R.id.iv_pen) {//笔
                    topMenuDoodleIv.setSelected(true);
                    currentDocument.setShapeOperateMode(BRTMConstants.ShapeOperateMode.ShapeMode);
                    if (lineWidthPopupWindow == null) {
                        initLineWidthPopupWindow();
                    }
                    currentDocument.setShapeType(BRTMConstants.ShapeType.Doodle);
                    lineWidthPopupWindow.showAsDropDown(topMenuDoodleIv, 0, Utils.dp2px(context, 12));
                } else if (id == R.id.iv_eraser) {//橡皮
                    topMenuEraseIv.setSelected(true);
                    if (erasePopupWindow == null) {
                        initErasePopupWindow();
                    }
                    erasePopupWindow.showAsDropDown(topMenuEraseIv, 0, Utils.dp2px(context, 12));
                    currentDocument.setShapeOperateMode(BRTMConstants.ShapeOperateMode.EraserMode);
                } else if (id == R.id.iv_text) {//文本
                    topMenuTextIv.setSelected(true);
                    if (textPopupWindow == null) {
                        initTextPopupWindow();
                    }
                    textPopupWindow.showAsDropDown(topMenuTextIv, 0, Utils.dp2px(context, 12));
                    currentDocument.setShapeType(BRTMConstants.ShapeType.Text);
                } else if (id == R.id.iv_shape) {//形状
                    topMenuShapeIv.setSelected(true);
                    if (shapeSelectPopupWindow == null) {
                        initShapeSelectPopupWindow();
                    }
                    shapeSelectPopupWindow.showAsDropDown(topMenuShapeIv, 0, Utils.dp2px(context, 12));
                    currentDocument.setShapeType(BRTMConstants.ShapeType.Rect);
                } else if (id == R.id.iv_laser_pen) {//激光笔
                    topMenuLaserIv.setSelected(true);
                    currentDocument.setShapeType(BRTMConstants.ShapeType.Point);
                } else if (id == R.id.rl_color_select) {//颜色选择
                    if (colorsPopupWindow == null) {
                        initColorsPopupWindow();
                    }
                    colorsPopupWindow.showAsDropDown(colorSelect, 0, Utils.dp2px(context, 12));
                } else if (id == R.id.iv_ppt_download) {
                    try {
                        Bitmap bitmap = currentDocument.getScreenshotOfAllShape();
                        if (bitmap != null) {
                            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shapes-" + simpleDateFormat.format(new Date()) + ".jpg");
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            Toast.makeText(context, "保存画笔成功 " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "保存画笔失败", Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "保存画笔失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        topMenuSelectIv.setOnClickListener(clickListener);
        topMenuDoodleIv.setOnClickListener(clickListener);
        topMenuEraseIv.setOnClickListener(clickListener);
        topMenuTextIv.setOnClickListener(clickListener);
        topMenuShapeIv.setOnClickListener(clickListener);
        topMenuLaserIv.setOnClickListener(clickListener);
        colorSelect.setOnClickListener(clickListener);
        root.findViewById(R.id.iv_ppt_download).setOnClickListener(clickListener);

        // First and last page go to the index stored in the first and last entries of
        // currentDocList, not to positions 0 and size minus one.
        ImageView firstPageImageView = root.findViewById(R.id.iv_first_page);
        firstPageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentDocument == null) {
                    return;
                }
                currentDocument.goToPage(currentDocList.get(0).index);
            }
        });
        ImageView backPageImageView = root.findViewById(R.id.iv_pre_page);
        // Previous and next page are left to the document, which knows its current position.
        backPageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentDocument == null) {
                    return;
                }
                currentDocument.pageStepBackward();
            }
        });
        ImageView nextPageImageView = root.findViewById(R.id.iv_next_page);
        nextPageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentDocument == null) {
                    return;
                }
                currentDocument.pageStepForward();
            }
        });
        ImageView lastPageImageView = root.findViewById(R.id.iv_last_page);
        lastPageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentDocument == null) {
                    return;
                }
                currentDocument.goToPage(currentDocList.get(currentDocList.size() - 1).index);
            }
        });

        // Adds a page to the whiteboard id "0"; a returned BRTMError is shown as a toast. A
        // successful add reaches this fragment through onWhiteboardPageAdded, which refetches the
        // page list.
        addWhiteboardIv = root.findViewById(R.id.iv_add_page);
        addWhiteboardIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentDocument == null) {
                    return;
                }
                BRTMError brtmError = currentDocument.addPageToDocument("0");
                if (brtmError != null) {
                    Toast.makeText(context, brtmError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Deletes the page now shown from the whiteboard id "0"; any BRTMError is shown as a
        // toast.
        deleteWhiteboardIv = root.findViewById(R.id.iv_delete_page);
        deleteWhiteboardIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentDocument == null) {
                    return;
                }
                int page = currentDocument.getCurrentPageIndex();
                BRTMError brtmError = currentDocument.deletePageFromDocument("0", page);
                if (brtmError != null) {
                    Toast.makeText(context, brtmError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The toggle is visible only for animated courseware; each tap flips its highlight and
        // switches the document between DocumentTouchMode and Normal to match.
        animPPTTouchModeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentDocument == null) {
                    return;
                }
                animPPTTouchModeIv.setSelected(!animPPTTouchModeIv.isSelected());
                currentDocument.setShapeOperateMode(animPPTTouchModeIv.isSelected() ? BRTMConstants.ShapeOperateMode.DocumentTouchMode : BRTMConstants.ShapeOperateMode.Normal);
            }
        });

        pageTv = root.findViewById(R.id.tv_page_number);

        // The presenter uploads files for this fragment and reports back through the
        // DocumentContract.View methods below.
        documentPresenter = new DocumentPresenter(brtmRoom, this);

        View documentsButton = root.findViewById(R.id.doc_menu);
        documentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDocListPopupWindow();
            }
        });
    }

    /**
     * Lists the room's documents with the uploads under way, and last the entry that uploads a
     * file.
     */
    private void showDocListPopupWindow() {
        if (docListPopupWindow == null) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white_board_child_menu));
            docListPopupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            docListPopupWindow.setOutsideTouchable(true);
        }
        notifyDocumentList();
        if (!docListPopupWindow.isShowing()) {
            docListPopupWindow.showAsDropDown(contentView.findViewById(R.id.doc_menu));
        }
    }

    /**
     * Appends one padded text row to the documents popup and returns it so the caller can attach a
     * click action; the popup must already exist.
     */
    private TextView addDocListItem(String text) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(ContextCompat.getColor(context, R.color.textColor));
        item.setPadding(Utils.dp2px(context, 16), Utils.dp2px(context, 10), Utils.dp2px(context, 16), Utils.dp2px(context, 10));
        ((LinearLayout) docListPopupWindow.getContentView()).addView(item);
        return item;
    }

    /**
     * Built once with a fixed 272 by 148 dp size. The negative offsets place it 277 dp to the left
     * of and 148 dp above the drop-down spot under the documents button. Both items share one
     * listener that tells static from animated courseware by the tapped item's id.
     */
    private void showUploadPopupWindow() {
        if (uploadPopupWindow == null) {
            uploadPopupWindow = new PopupWindow(context);
            View root = LayoutInflater.from(context).inflate(R.layout.white_board_upload_doc_menu, null);
            uploadPopupWindow.setContentView(root);
            uploadPopupWindow.setBackgroundDrawable(null);
            uploadPopupWindow.setWidth(DisplayUtils.dip2px(context, 272));
            uploadPopupWindow.setHeight(DisplayUtils.dip2px(context, 148));
            uploadPopupWindow.setFocusable(true);
            ViewGroup staticFileItem = root.findViewById(R.id.ll_static_item);
            ViewGroup animFileItem = root.findViewById(R.id.ll_anim_item);
            View.OnClickListener internalClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the write permission it is asked for, and the item is tapped again.
                    uploadPopupWindow.dismiss();
                    if (checkWriteFilePermission()) {
                        openSystemFiles(v.getId() == R.id.ll_anim_item);
                    }
                }
            };
            staticFileItem.setOnClickListener(internalClick);
            animFileItem.setOnClickListener(internalClick);
            uploadPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //uploadPopupWindow消失时，把docListPopupWindow也关闭
                    if (docListPopupWindow != null && docListPopupWindow.isShowing()) {
                        docListPopupWindow.dismiss();
                    }
                }
            });
        }
        if (!uploadPopupWindow.isShowing()) {
            uploadPopupWindow.showAsDropDown(contentView.findViewById(R.id.doc_menu), -DisplayUtils.dip2px(context, 277), -DisplayUtils.dip2px(context, 148));
        }
    }

    /**
     * Clears the highlight on all six tool buttons. The catch covers calls made before
     * initWhiteboardView has bound the views, such as setTopToolVisible, which would otherwise
     * throw on a null view.
     */
    private void resetTopMenuSelectStatus() {
        try {
            topMenuDoodleIv.setSelected(false);
            topMenuEraseIv.setSelected(false);
            topMenuTextIv.setSelected(false);
            topMenuShapeIv.setSelected(false);
            topMenuLaserIv.setSelected(false);
            topMenuSelectIv.setSelected(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four options set stroke widths 2, 4, 6 and 8 on the current document; each tap
     * highlights its own option and clears the other three.
     */
    private void initLineWidthPopupWindow() {
        lineWidthPopupWindow = new PopupWindow(context);
        lineWidthPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        lineWidthPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        lineWidthPopupWindow.setContentView(LayoutInflater.from(context)
                .inflate(R.layout.white_board_pen_child_menu, null));
        lineWidthPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lineWidthPopupWindow.setOutsideTouchable(true);
        final ImageView line1 = lineWidthPopupWindow.getContentView().findViewById(R.id.iv_line_1);
        final ImageView line2 = lineWidthPopupWindow.getContentView().findViewById(R.id.iv_line_2);
        final ImageView line3 = lineWidthPopupWindow.getContentView().findViewById(R.id.iv_line_3);
        final ImageView line4 = lineWidthPopupWindow.getContentView().findViewById(R.id.iv_line_4);
        line1.setSelected(true);
        currentDocument.setShapeStrokeWidth(2f);
        line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDocument.setShapeStrokeWidth(2f);
                line1.setSelected(true);
                line2.setSelected(false);
                line3.setSelected(false);
                line4.setSelected(false);
            }
        });
        line2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDocument.setShapeStrokeWidth(4f);
                line1.setSelected(false);
                line2.setSelected(true);
                line3.setSelected(false);
                line4.setSelected(false);
            }
        });
        line3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDocument.setShapeStrokeWidth(6f);
                line1.setSelected(false);
                line2.setSelected(false);
                line3.setSelected(true);
                line4.setSelected(false);
            }
        });
        line4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDocument.setShapeStrokeWidth(8f);
                line1.setSelected(false);
                line2.setSelected(false);
                line3.setSelected(false);
                line4.setSelected(true);
            }
        });
    }

    /**
     * Path erase clears the current selection and puts the document in EraserMode; erase-all
     * highlights its option and opens the confirm dialog centred over the whiteboard, created on
     * first use.
     */
    private void initErasePopupWindow() {
        erasePopupWindow = new PopupWindow(context);
        erasePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        erasePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        erasePopupWindow.setContentView(LayoutInflater.from(context)
                .inflate(R.layout.white_board_eraser_child_menu, null));
        erasePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        erasePopupWindow.setOutsideTouchable(true);
        final ImageView eraseMode = erasePopupWindow.getContentView().findViewById(R.id.iv_clear_path);
        final ImageView eraseAllMode = erasePopupWindow.getContentView().findViewById(R.id.iv_clear_all);
        eraseMode.setSelected(true);
        eraseAllMode.setSelected(false);
        eraseMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraseMode.setSelected(true);
                eraseAllMode.setSelected(false);
                currentDocument.clearSelectedShapes();
                currentDocument.setShapeOperateMode(BRTMConstants.ShapeOperateMode.EraserMode);
            }
        });
        eraseAllMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraseMode.setSelected(false);
                eraseAllMode.setSelected(true);
                if (clearTipPopupWindow == null) {
                    initClearTipPopupWindow();
                }
                clearTipPopupWindow.showAtLocation(whiteboardContainer, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * The seek bar's progress indexes the sizes in getTextSize. The document gets that size
     * divided by 1000, e.g. progress 4 picks 20 and sends 0.02. Bold and italic toggle their icons
     * and send the new state.
     */
    private void initTextPopupWindow() {
        textPopupWindow = new PopupWindow(context);
        textPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        textPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        textPopupWindow.setContentView(LayoutInflater.from(context)
                .inflate(R.layout.white_board_text_child_menu, null));
        textPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textPopupWindow.setOutsideTouchable(true);
        final SeekBar textSizeBar = textPopupWindow.getContentView().findViewById(R.id.text_size_bar);
        final TextView textSizeTv = textPopupWindow.getContentView().findViewById(R.id.tv_text_size);
        final ImageView boldIv = textPopupWindow.getContentView().findViewById(R.id.iv_bold);
        final ImageView italicIv = textPopupWindow.getContentView().findViewById(R.id.iv_italic);
        // Only the label shows the starting size; the document's text size changes the first time
        // the bar moves.
        textSizeTv.setText(String.valueOf(getTextSize(textSizeBar.getProgress())));
        textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSizeTv.setText(String.valueOf(getTextSize(progress)));
                currentDocument.setPaintTextSize(getTextSize(progress) / 1000f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        boldIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boldIv.setSelected(!boldIv.isSelected());
                currentDocument.setPaintTextBold(boldIv.isSelected());
            }
        });

        italicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                italicIv.setSelected(!italicIv.isSelected());
                currentDocument.setPaintTextItalic(italicIv.isSelected());
            }
        });
    }

    /**
     * Confirmation for erasing everything: the positive button clears all shapes of the document
     * current at tap time, and both buttons close the dialog.
     */
    private void initClearTipPopupWindow() {
        clearTipPopupWindow = new CommonTitlePopupWindow.Builder(context)
                .setTitle("提示")
                .setContent("确定清除所有画笔吗？")
                .setNegativeBtn("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearTipPopupWindow.dismiss();
                    }
                })
                .setPositiveBtn("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentDocument.clearAllShapes();
                        clearTipPopupWindow.dismiss();
                    }
                }).setLandScape(true).create();
    }

    /**
     * Builds a 3 by 3 grid of 36 dp cells: hollow shapes, solid shapes, then line, arrow and
     * double arrow. A tap moves the highlight to that cell, shows its drawable on the toolbar
     * shape button and sets its shape type on the current document.
     */
    private void initShapeSelectPopupWindow() {
        final ImageView shapeIv = getView().findViewById(R.id.iv_shape);
        final ShapeSelectModel[][] shapeModels = new ShapeSelectModel[][]{
                {new ShapeSelectModel(ContextCompat.getDrawable(context, R.drawable.ic_hollow_square), BRTMConstants.ShapeType.Rect),
                        new ShapeSelectModel(ContextCompat.getDrawable(context, R.drawable.ic_hollow_triangle), BRTMConstants.ShapeType.IsoscelesTriangle),
                        new ShapeSelectModel(ContextCompat.getDrawable(context, R.drawable.ic_hollow_circle), BRTMConstants.ShapeType.Oval)},
                {new ShapeSelectModel(ContextCompat.getDrawable(context, R.drawable.ic_solid_square), BRTMConstants.ShapeType.RectSolid),
                        new ShapeSelectModel(ContextCompat.getDrawable(context, R.drawable.ic_solid_triangle), BRTMConstants.ShapeType.IsoscelesTriangleSolid),
                        new ShapeSelectModel(ContextCompat.getDrawable(context, R.drawable.ic_solid_circle), BRTMConstants.ShapeType.OvalSolid)},
                {new ShapeSelectModel(ContextCompat.getDrawable(context, R.drawable.ic_stright_line), BRTMConstants.ShapeType.StraightLine),
                        new ShapeSelectModel(ContextCompat.getDrawable(context, R.drawable.ic_arrows), BRTMConstants.ShapeType.Arrow),
                        new ShapeSelectModel(ContextCompat.getDrawable(context, R.drawable.ic_double_arrows), BRTMConstants.ShapeType.DoubleArrow)}
        };

        currentShape = new ImageView(context);
        currentShape.setImageDrawable(shapeModels[0][0].drawable);
        currentShape.setSelected(true);

        LinearLayout rootView = new LinearLayout(context);
        rootView.setPadding(Utils.dp2px(context, 20), Utils.dp2px(context, 12),
                Utils.dp2px(context, 20), Utils.dp2px(context, 12));
        rootView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white_board_child_menu));
        rootView.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < shapeModels.length; i++) {
            LinearLayout linearLayout = new LinearLayout(rootView.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < shapeModels[i].length; j++) {
                final ImageView imageView = new ImageView(linearLayout.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        Utils.dp2px(context, 36), Utils.dp2px(context, 36));
                // Cells after the first in a row get a 20 dp left margin and rows after the first
                // a 10 dp top margin, so the grid has gaps only between cells.
                if (j != 0) {
                    layoutParams.leftMargin = Utils.dp2px(context, 20);
                }
                if (i != 0) {
                    layoutParams.topMargin = Utils.dp2px(context, 10);
                }

                // The first cell starts highlighted, matching the Rect type the shape button sets.
                if (i == 0 && j == 0) {
                    currentShape = imageView;
                    currentShape.setSelected(true);
                }
                imageView.setLayoutParams(layoutParams);
                final ShapeSelectModel shapeSelectModel = shapeModels[i][j];
                imageView.setImageDrawable(shapeSelectModel.drawable);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentShape != null) {
                            currentShape.setSelected(false);
                        }
                        currentShape = imageView;
                        currentShape.setSelected(true);
                        shapeIv.setImageDrawable(shapeSelectModel.drawable);
                        currentDocument.setShapeType(shapeSelectModel.shapeType);
                    }
                });
                linearLayout.addView(imageView);
            }
            rootView.addView(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        shapeSelectPopupWindow = new PopupWindow(context);
        shapeSelectPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        shapeSelectPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        shapeSelectPopupWindow.setContentView(rootView);
        shapeSelectPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        shapeSelectPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Builds the colour popup once: a padded vertical list whose rows generateColorsView fills.
     */
    private void initColorsPopupWindow() {
        if (colorsPopupWindow == null) {
            LinearLayout rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white_board_child_menu));
            rootView.setPadding(Utils.dp2px(context, 10), Utils.dp2px(context, 10),
                    Utils.dp2px(context, 10), Utils.dp2px(context, 10));
            generateColorsView(rootView);
            colorsPopupWindow = new PopupWindow(context);
            colorsPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            colorsPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            colorsPopupWindow.setContentView(rootView);
            colorsPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            colorsPopupWindow.setOutsideTouchable(true);
        }

    }

    /**
     * Maps seek bar progress to a text size; the table has 12 entries, so progress 0 to 11 is
     * valid, e.g. 10 gives 40, and any other value falls back to 20.
     */
    private int getTextSize(int progress) {
        int[] textSizes = new int[]{12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 40, 80};
        if (progress >= 0 && progress < textSizes.length) {
            return textSizes[progress];
        } else {
            return 20;
        }
    }

    /**
     * Adds five rows of eight 32 dp swatches, one per colour string. A tap tints the indicator
     * drawable with the colour in SRC_ATOP mode, sends the colour to the current document and
     * stores it in selectedColor so it is carried to documents shown later.
     */
    public void generateColorsView(LinearLayout parentView) {
        String[][] colorArray = {{"#FF000000", "#FF333333", "#FF555555", "#FF7F7F7F", "#FFAAAAAA", "#FFD7D7D7", "#FFF1F1F1", "#FFFFFFFF"},
                {"#FFEE808B", "#FFFACE92", "#FFFFFF83", "#FFCBF883", "#FF86FDFF", "#FF80D4F6", "#FF1795FF", "#FFC27FFF"},
                {"#FFDC0019", "#FFF69A21", "#FFFBFF01", "#FF97F008", "#FF03FDFF", "#FF06A5F0", "#FF0100FC", "#FF8401FF"},
                {"#FFA40015", "#FFB77419", "#FFBEBF01", "#FF72B504", "#FF04BDBF", "#FF057BB1", "#FF0000C0", "#FF480080"},
                {"#FF6F000D", "#FF7D4C12", "#FF808000", "#FF468331", "#FF057E7F", "#FF08516F", "#FF3487B8", "#FF026AA7"}};
        for (String[] colorArrayItem : colorArray) {
            LinearLayout linearLayout = new LinearLayout(parentView.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (final String colorStr : colorArrayItem) {
                View view = new View(parentView.getContext());
                final int color = Color.parseColor(colorStr);
                view.setBackgroundColor(color);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_default_shape_color);
                        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        selectedColorLl.setBackground(drawable);
                        currentDocument.setPaintColor(color);
                        selectedColor = color;
                    }
                });
                linearLayout.addView(view, Utils.dp2px(context, 32), Utils.dp2px(context, 32));
            }
            parentView.addView(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Returns false while the fragment is detached. When write access is not yet granted it asks
     * for it under REQUEST_CODE_PERMISSION_WRITE and also returns false, so no file picker opens
     * on that tap.
     */
    private boolean checkWriteFilePermission() {
        if (getActivity() == null) {
            return false;
        }
        int checkResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_PERMISSION_WRITE);
            return false;
        }
    }

    /**
     * Opens a picker for openable files of any type; the request code records whether the result
     * is static or animated courseware. With no app to handle the intent a toast is shown instead.
     */
    private void openSystemFiles(boolean isAnimPPT) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            if (isAnimPPT) {
                this.startActivityForResult(intent, REQUEST_CODE_OPEN_ANIM_FILE);
            } else {
                this.startActivityForResult(intent, REQUEST_CODE_OPEN_STATIC_FILE);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only OK results with data and one of the two picker codes are handled. The content URI is
     * turned into a file path; an empty path stops with a toast. The new entry is added to
     * uploadDocList before the presenter starts, so it is in the list the next time it is drawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && (requestCode == REQUEST_CODE_OPEN_STATIC_FILE || requestCode == REQUEST_CODE_OPEN_ANIM_FILE)) {
            Uri uri = data.getData();
            if (uri != null) {
                String path = Utils.getPath(context, uri);
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(context, "文件路径不存在", Toast.LENGTH_LONG).show();
                    return;
                }
                DocumentUploadModel fileModel = new DocumentUploadModel(path);
                fileModel.isAnimPPT = requestCode == REQUEST_CODE_OPEN_ANIM_FILE;
                uploadDocList.add(fileModel);
                documentPresenter.uploadDocument(fileModel);
            }
        }
    }

    /**
     * Dismisses each of the six tool popups that has been built; ones never opened are still null
     * and skipped.
     */
    public void releasePopupWindow() {
        if (lineWidthPopupWindow != null) {
            lineWidthPopupWindow.dismiss();
        }
        if (erasePopupWindow != null) {
            erasePopupWindow.dismiss();
        }
        if (textPopupWindow != null) {
            textPopupWindow.dismiss();
        }
        if (clearTipPopupWindow != null) {
            clearTipPopupWindow.dismiss();
        }
        if (shapeSelectPopupWindow != null) {
            shapeSelectPopupWindow.dismiss();
        }
        if (colorsPopupWindow != null) {
            colorsPopupWindow.dismiss();
        }
    }

    @Override
    public boolean showWithLandScape() {
        return true;
    }

    @Override
    public void onReceiveBroadCast(String signal, Object payload) {
        if ("open_doc_id".equals(signal)) {
            String documentId = ((JsonPrimitive) payload).getAsString();
            if (TextUtils.isEmpty(documentId)) {
                return;
            }

            for (IBRTMDocument document : brtmDocumentList) {
                if (document.getDocumentId().equals(documentId)) {
                    currentDocument = document;
                    currentDocList = brtmRoom.getDocumentManager().getDocumentList(documentId);
                    break;
                }
            }
            // This covers both no current document and no matching instance, since a match above
            // sets currentDocument to that id.
            if (currentDocument == null || !currentDocument.getDocumentId().equals(documentId)) {
                // A new instance is created only when the manager already has a page list for that
                // id. An unknown id leaves the current document and its page list in place.
                List<BRTMDocModel> docList = brtmRoom.getDocumentManager().getDocumentList(documentId);
                if (BRTMUtils.isEmptyList(docList)) {
                    return;
                }
                currentDocList = docList;
                currentDocument = brtmRoom.obtainDocument();
                currentDocument.init(documentId);
                brtmDocumentList.add(currentDocument);
            }
            // Every path that reaches here leaves currentDocument non-null: either it already had
            // the requested id or a new instance was just assigned.
            onCurrentWhiteboardChange();
        }
    }

    /**
     * Refills the documents list once it has been built. An upload shows its state by its status;
     * a document opens as the "open_doc_id" broadcast opens it.
     */
    @Override
    public void notifyDocumentList() {
        if (docListPopupWindow == null) {
            return;
        }
        ((LinearLayout) docListPopupWindow.getContentView()).removeAllViews();
        for (final DocumentUploadModel model : uploadDocList) {
            // status indexes UPLOAD_STATES, and status 1 alone appends the upload percentage cut
            // to an int, e.g. 37.6 shows as 37%.
            String state = UPLOAD_STATES[model.status] + (model.status == 1 ? (int) model.uploadPercentage + "%" : "");
            addDocListItem(model.fileName + state).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries without a docId, such as uploads still running, ignore taps; others
                    // close the popup and open the document as the broadcast would.
                    if (model.docId != null) {
                        docListPopupWindow.dismiss();
                        onReceiveBroadCast("open_doc_id", new JsonPrimitive(model.docId));
                    }
                }
            });
        }
        // The last row always opens the upload popup, so the list is never empty.
        addDocListItem("上传课件").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadPopupWindow();
            }
        });
    }

    @Override
    public void uploadDocumentSuccess(BRTMDocumentModel fileModel) {
        Toast.makeText(context, fileModel.name + " 上传成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void uploadDocumentFailed(DocumentUploadModel fileModel, BRTMError error) {
        Toast.makeText(context, fileModel.fileName + " 上传失败 " + error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void cancelUploadDocument(DocumentUploadModel fileModel) {
        uploadDocList.remove(fileModel);
    }

    /**
     * Hiding uses INVISIBLE, so the menu keeps its layout space. Hiding also clears the tool
     * highlights and returns the document to Normal so no drawing tool stays active while the menu
     * is gone.
     */
    public void setTopToolVisible(boolean isVisible) {
        if (isVisible) {
            ViewUtil.setVisibility(topMenuLl, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(topMenuLl, View.INVISIBLE);
            resetTopMenuSelectStatus();
            if (currentDocument != null) {
                currentDocument.setShapeOperateMode(BRTMConstants.ShapeOperateMode.Normal);
            }
        }
    }

    @Override
    public void onLeaveRoom() {
        super.onLeaveRoom();
        if (documentPresenter != null) {
            documentPresenter.destroy();
        }
        clearDocumentManagerList();
        releasePopupWindow();
    }

    @Override
    protected boolean needTitle() {
        return false;
    }
}
