/*
 * A horizontal strip of picked media thumbnails. When the showAdd attribute is on, a trailing null
 * entry in the backing list is drawn as an "add" tile. init sets the layout manager and item
 * layout, then reads size and icon attributes. setList, setNewData and notifyADBtnVisibility keep
 * at most one null at the end. getImageList strips that null so callers get only real media.
 * onBindView tells the two kinds of entry apart by null.
 */
package com.galsaza.jokefriends.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoRecyclerView extends BaseRecyclerView<BaseMedia,BaseViewHolder> {

    /**
     * Pixel width given to every item's image view on bind. It comes from the imageWidth
     * attribute, defaulting to 88dp.
     */
    private  int  imageWid;

    private  int imageHeight;

    /**
     * When true, a null element at the end of the list stands for the add tile instead of a media
     * item.
     */
    private boolean isShowAddBtn;

    /**
     * Drawable resource shown on the add tile, defaulting to ic_publish_btn_img_add.
     */
    private  int  addResId;


    public AddPhotoRecyclerView(Context context) {
        super(context);
    }

    public AddPhotoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddPhotoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setList(List<? extends BaseMedia>  list) {

        // Appends the placeholder to the caller's own list in place, before handing it to the base
        // class.
        if(isShowAddBtn && list  != null) list.add(null);


        super.setList(list);
    }

    @Override
    public <T> List<T> removeNull(List<? extends  T> list) {

        // Returns the list unchanged, so null placeholder entries stay in the data.
        return  (List<T>) list;

    }

    @Override
    public void setNewData(List<? extends  BaseMedia>   data) {

        // Adds a placeholder only when the last element is real media, so a list already ending in
        // null never gets a second one. An empty list gets none.
        if(isShowAddBtn && ListUtils.getSize(data) >= 1 && data.get(data.size() - 1) != null){

            data.add(null);
        }


        super.setNewData(data);
    }

    public  void  removeAllImageList(){

        List<? extends  BaseMedia> list = getList();

        List<? extends  BaseMedia> imageList = getImageList();

        // Removes every element getImageList returned from the backing list, leaving a trailing
        // null placeholder in place. No adapter refresh is issued here.
        if(!ListUtils.isEmpty(list) && !ListUtils.isEmpty(imageList)) list.removeAll(imageList);

    }

    @Override
    public void setList(int layoutId, List<? extends BaseMedia> list) {

        super.setList(layoutId, list);
    }

    @Override
    protected void init(Context context, AttributeSet attr, int defStyleAttr) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);


        setLayoutManager(layoutManager);

        // Runs before the attributes are read, so isShowAddBtn is still false at this call.
        // Without attributes, the size and icon fields keep their Java defaults of 0, false and 0.
        setList(R.layout.item_add_photo_layout,null);

        if(attr != null){

            TypedArray  ta = context.obtainStyledAttributes(attr, R.styleable.AddPhotoRecyclerView);

            imageWid = ta.getDimensionPixelSize(R.styleable.AddPhotoRecyclerView_imageWidth, DipUtil.dp2px(context,88));

            imageHeight = ta.getDimensionPixelSize(R.styleable.AddPhotoRecyclerView_imageHeight, DipUtil.dp2px(context,88));

            isShowAddBtn = ta.getBoolean(R.styleable.AddPhotoRecyclerView_showAdd,false);

            addResId = ta.getResourceId(R.styleable.AddPhotoRecyclerView_addResId,R.drawable.ic_publish_btn_img_add);

            // TypedArray instances must be returned to the pool once read.
            ta.recycle();

        }


    }

    public boolean isShowAddBtn() {
        return isShowAddBtn;
    }

    public void setShowAddBtn(boolean showAddBtn) {
        isShowAddBtn = showAddBtn;
    }

    /**
     * Example with maxSize 9. Three images ending in real media get a null appended and a full
     * refresh. Nine images ending in null get notifyItemRemoved for the last index.
     */
    public  void  notifyADBtnVisibility(int maxSize){

        if(isShowAddBtn){

            List<? extends  BaseMedia>  uploadImageList = getImageList();

            List<? extends BaseMedia>  persions = getList();

            if(persions == null){

                persions = new ArrayList<>();
            }

            if(persions.size()  == 0){

                persions.add(null);

                getBaseAdapter().notifyDataSetChanged();
            }else {

                BaseMedia  lastMedia =  persions.get(persions.size() - 1);

                if( ListUtils.getSize(uploadImageList) < maxSize){

                    if(lastMedia!= null){

                        persions.add(null);

                        getBaseAdapter().notifyDataSetChanged();
                    }

                }else {

                    if(lastMedia == null){

                        notifyItemRemoved(persions.size() - 1);
                    }
                }
            }



        }


    }

    /**
     *
     * 删除这个图片
     * @param position
     */
    public  void  delete(int position){

        final List<? extends BaseMedia> list = getList();

          if(position >= 0 && position < ListUtils.getSize(list)){

              // Positions outside 0 to size-1 are ignored.
              notifyItemRemoved(position);
          }
    }




    /**
     * Returns a new list. For example, [a, b, null] yields [a, b], and [a, b] yields [a, b].
     */
    public  ArrayList<BaseMedia> getImageList(){

        List<BaseMedia>  objects = getList();

        ArrayList<BaseMedia> arrayList = new ArrayList<>();

        if(!ListUtils.isEmpty(objects)) {

            if(objects.get(objects.size() - 1) != null) {

                arrayList.addAll(objects);

            }else {

                arrayList.addAll(objects.subList(0, objects.size() - 1));

            }


        }

        return  arrayList;

    }

    public  boolean isClickAddBtn(int position){

        // True when the entry at this position is the null placeholder.
        return  getItem(position)== null;
    }



    @Override
    public void onBindView(BaseViewHolder baseViewHolder, BaseMedia object) {

        ImageView  imageView  = baseViewHolder.getView(R.id.item_add_photo_imageView);

        ImageView  closeIV = baseViewHolder.getView(R.id.item_add_photo_closeIV);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // Sizes are reapplied on every bind because item views are recycled.
        layoutParams.width = imageWid;

        layoutParams.height = imageHeight;

        if(isShowAddBtn && object == null) {

            closeIV.setVisibility(GONE);

            // The resource id is boxed so Glide loads it as a drawable resource rather than a
            // path.
            GlideApp.with(imageView).load(Integer.valueOf(addResId)).into(imageView);

        }else   if(object != null){

            closeIV.setVisibility(VISIBLE);

            GlideApp.with(imageView).load(object.getPath()).into(imageView);
        }

        // Click listeners are set on both the image and the close icon. Handlers can use
        // isClickAddBtn to tell an add tap from a media tap.
        baseViewHolder.addOnClickListener(R.id.item_add_photo_imageView);

        baseViewHolder.addOnClickListener(R.id.item_add_photo_closeIV);
    }
}
