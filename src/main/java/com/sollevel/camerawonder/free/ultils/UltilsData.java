/*
 * Builds the photo editor's fixed menus, filter presets and brush drawable sets. Each method
 * creates a new ArrayList on every call and caches nothing, so a caller can change the list it
 * gets without affecting later calls. ItemFunctionModel entries each pair a drawable with its
 * _clicked drawable and a label. FilterTypeObject entries pair a label, a FilterType and an int.
 * Labels that come from resources are read through the Context given to the constructor. listBrush
 * joins the twenty-two listBrushN results in order.
 */
package com.sollevel.camerawonder.free.ultils;

import android.content.Context;

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.filters.GPUImageFilterTools.FilterType;
import com.sollevel.camerawonder.free.models.FilterTypeObject;
import com.sollevel.camerawonder.free.models.ItemFunctionModel;

import java.util.ArrayList;
import java.util.List;

public class UltilsData {
	/**
	 * Used only for getString label lookups. listLightingFilter, listTextTureFilter and every
	 * brush method never read it, so they still work if the object was built with a null Context,
	 * while the other list methods would throw NullPointerException.
	 */
	Context context;

	/**
	 * Keeps the caller's Context reference itself for as long as this object lives. Nothing is
	 * read from it until a list method runs.
	 */
	public UltilsData(Context context) {
		this.context = context;
	}

	/**
	 * List of main functions
	 * @return List
	 */
	public List<ItemFunctionModel> ListFunction() {
		// Builds nine entries. A caller can only tell them apart by their position or by their
		// label, because no id is stored. Inserting or reordering a line shifts the index of every
		// entry after it.
		List<ItemFunctionModel> listFunction = new ArrayList<ItemFunctionModel>();
		listFunction.add(new ItemFunctionModel(R.drawable.icon_canvas, R.drawable.icon_canvas_clicked, context.getString(R.string.canvas)));
		listFunction.add(new ItemFunctionModel(R.drawable.icon_whiten, R.drawable.icon_whiten_clicked, context.getString(R.string.fair)));
		listFunction.add(new ItemFunctionModel(R.drawable.icon_smooth, R.drawable.icon_smooth_clicked, context.getString(R.string.smooth)));
		listFunction.add(new ItemFunctionModel(R.drawable.icon_reshape, R.drawable.icon_reshape_clicked, context.getString(R.string.reshape)));
		// This label is a fixed literal and not a string resource, so unlike its neighbours it
		// does not change with the device language. listPatch builds its patch entry from
		// R.string.patch instead.
		listFunction.add(new ItemFunctionModel(R.drawable.icon_patch, R.drawable.icon_patch_clicked, "patch"));
		listFunction.add(new ItemFunctionModel(R.drawable.icon_defocus, R.drawable.icon_defocus_clicked, context.getString(R.string.defocus)));
		listFunction.add(new ItemFunctionModel(R.drawable.icon_filter, R.drawable.icon_filter_clicked, context.getString(R.string.filters)));
		listFunction.add(new ItemFunctionModel(R.drawable.icon_frames, R.drawable.icon_frames_clicked, context.getString(R.string.frames)));
		listFunction.add(new ItemFunctionModel(R.drawable.icon_mirror, R.drawable.icon_mirror_clicked, context.getString(R.string.decorate)));
		return listFunction;
	}

	/**
	 * List Function of Frames
	 * @return List
	 */
	public List<ItemFunctionModel> listFunctionForFrame() {
		// Builds three entries, each with its own pair of drawables and a resource label. The
		// labels are looked up at call time, so a locale change shows up in the next list that is
		// built.
		List<ItemFunctionModel> listFunctionforFrame = new ArrayList<ItemFunctionModel>();
		listFunctionforFrame.add(new ItemFunctionModel(R.drawable.classic, R.drawable.classic_clicked, context.getString(R.string.classic)));
		listFunctionforFrame.add(new ItemFunctionModel(R.drawable.artistic, R.drawable.artistic_clicked, context.getString(R.string.artistic)));
		listFunctionforFrame.add(new ItemFunctionModel(R.drawable.frame_mystery, R.drawable.frame_mystery_clicked, context.getString(R.string.mystery)));
		return listFunctionforFrame;
	}
	/**
	 * List Function of Filters
	 * @return List
	 */
	public List<ItemFunctionModel> listFunctionForFilter() {
		// Builds three entries, each with its own drawable pair and resource label. The labels
		// match the names of the three FilterTypeObject lists further down, but nothing here links
		// an entry to those lists.
		List<ItemFunctionModel> listFunctionForFilter = new ArrayList<ItemFunctionModel>();
		listFunctionForFilter.add(new ItemFunctionModel(R.drawable.paper, R.drawable.paper_clicked, context.getString(R.string.paper)));
		listFunctionForFilter.add(new ItemFunctionModel(R.drawable.filter_light, R.drawable.filter_light_clicked, context.getString(R.string.lighting)));
		listFunctionForFilter.add(new ItemFunctionModel(R.drawable.textuxe, R.drawable.textuxe_clicked, context.getString(R.string.texture)));
		return listFunctionForFilter;
	}
	
	
	/**
	 * List Function of Defocus
	 * @return List
	 */
	public List<ItemFunctionModel> listDefocus(){
		// Builds five tool entries. Move comes first, and listPatch, listSmooth, listWhiten and
		// listReshape also start with it, so index 0 holds the same drawables and label in all
		// five lists.
		List<ItemFunctionModel> listDefocus = new ArrayList<ItemFunctionModel>();
		listDefocus.add(new ItemFunctionModel(R.drawable.icon_move, R.drawable.icon_move_clicked, context.getString(R.string.move)));
		// Reuses the defocus label that ListFunction shows, but pairs it with the icon_tones
		// drawables instead of icon_defocus.
		listDefocus.add(new ItemFunctionModel(R.drawable.icon_tones, R.drawable.icon_tones_clicked, context.getString(R.string.defocus)));
		listDefocus.add(new ItemFunctionModel(R.drawable.eraser, R.drawable.eraser_clicked, context.getString(R.string.erase)));
		listDefocus.add(new ItemFunctionModel(R.drawable.level_blur, R.drawable.level_blur_clicked, context.getString(R.string.level_blur)));
		listDefocus.add(new ItemFunctionModel(R.drawable.size_blur, R.drawable.size_blur_clicked, context.getString(R.string.size_blur)));
		return listDefocus;
	}
	/**
	 * List Function of patch
	 * @return List
	 */
	public List<ItemFunctionModel> listPatch() {
		// Builds five entries: move, patch, flip, apply and size. The first is the shared move
		// entry and the rest use their own drawables and labels.
		List<ItemFunctionModel> listPatch = new ArrayList<ItemFunctionModel>();
		listPatch.add(new ItemFunctionModel(R.drawable.icon_move, R.drawable.icon_move_clicked, context.getString(R.string.move)));
		listPatch.add(new ItemFunctionModel(R.drawable.icon_patch, R.drawable.icon_patch_clicked, context.getString(R.string.patch)));
		listPatch.add(new ItemFunctionModel(R.drawable.flip, R.drawable.flip_clicked, context.getString(R.string.flip)));
		listPatch.add(new ItemFunctionModel(R.drawable.apply, R.drawable.apply_clicked, context.getString(R.string.apply)));
		listPatch.add(new ItemFunctionModel(R.drawable.size, R.drawable.size_clicked, context.getString(R.string.size)));
		return listPatch;
	}
	/**
	 * List Function of smooth
	 * @return List
	 */
	public List<ItemFunctionModel> listSmooth() {
		// Builds five entries with the same layout as listDefocus: move, the tool itself, erase, a
		// level control and a size control. Only here do the level and size entries use the
		// level_smooth and size_smooth drawables and labels.
		List<ItemFunctionModel> listSmooth = new ArrayList<ItemFunctionModel>();
		listSmooth.add(new ItemFunctionModel(R.drawable.icon_move, R.drawable.icon_move_clicked, context.getString(R.string.move)));
		listSmooth.add(new ItemFunctionModel(R.drawable.icon_smooth, R.drawable.icon_smooth_clicked, context.getString(R.string.smooth)));
		listSmooth.add(new ItemFunctionModel(R.drawable.eraser, R.drawable.eraser_clicked, context.getString(R.string.erase)));
		listSmooth.add(new ItemFunctionModel(R.drawable.level_smooth, R.drawable.level_smooth_clicked, context.getString(R.string.level_smooth)));
		listSmooth.add(new ItemFunctionModel(R.drawable.size_smooth, R.drawable.size_smooth_clicked, context.getString(R.string.size_smooth)));
		return listSmooth;
	}
	/**
	 * List Function of whiten
	 * @return List
	 */
	public List<ItemFunctionModel> listWhiten() {
		// Builds five entries with the same layout as listSmooth, using the fair label and
		// icon_whiten drawables for the tool entry that ListFunction also shows.
		List<ItemFunctionModel> listWhiten = new ArrayList<ItemFunctionModel>();
		listWhiten.add(new ItemFunctionModel(R.drawable.icon_move, R.drawable.icon_move_clicked, context.getString(R.string.move)));
		listWhiten.add(new ItemFunctionModel(R.drawable.icon_whiten, R.drawable.icon_whiten_clicked, context.getString(R.string.fair)));
		listWhiten.add(new ItemFunctionModel(R.drawable.eraser, R.drawable.eraser_clicked, context.getString(R.string.erase)));
		// These two entries reuse the level_blur and size_blur drawables and labels from
		// listDefocus, so the whiten and defocus menus show identical level and size controls.
		listWhiten.add(new ItemFunctionModel(R.drawable.level_blur, R.drawable.level_blur_clicked, context.getString(R.string.level_blur)));
		listWhiten.add(new ItemFunctionModel(R.drawable.size_blur, R.drawable.size_blur_clicked, context.getString(R.string.size_blur)));
		return listWhiten;
	}
	/**
	 * List Function of Decorate
	 * @return List
	 */
	public List<ItemFunctionModel> listDecorate(){
		// Builds only two entries and no move entry, so its indexes do not line up with the
		// five-entry tool lists.
		List<ItemFunctionModel> listDecorate = new ArrayList<ItemFunctionModel>();
		listDecorate.add(new ItemFunctionModel(R.drawable.icon_sticker_nomal, R.drawable.icon_sticker_clicked, context.getString(R.string.sticker)));
		listDecorate.add(new ItemFunctionModel(R.drawable.icon_brush_nomal, R.drawable.icon_brush_clicked, context.getString(R.string.brush)));
		return listDecorate;
	}
	/**
	 * List Function of Reshape
	 * @return List
	 */
	public List<ItemFunctionModel> listReshape(){
		// Builds three entries: move, reshape and size.
		List<ItemFunctionModel> listReshape = new ArrayList<ItemFunctionModel>();
		listReshape.add(new ItemFunctionModel(R.drawable.icon_move, R.drawable.icon_move_clicked, context.getString(R.string.move)));
		listReshape.add(new ItemFunctionModel(R.drawable.icon_reshape, R.drawable.icon_reshape_clicked, context.getString(R.string.reshape)));
		// Pairs the size_blur drawables with the plain size label, unlike listDefocus, which pairs
		// them with size_blur.
		listReshape.add(new ItemFunctionModel(R.drawable.size_blur, R.drawable.size_blur_clicked, context.getString(R.string.size)));
		return listReshape;
	}
	
	/**
	 * List Paper of Filter
	 * @return List
	 */
	public List<FilterTypeObject> listPaper(){
		// Builds 27 entries, and each one passes 0 as its int. Every label comes from a string
		// resource, so only this preset list follows the device language.
		List<FilterTypeObject> listPaper = new ArrayList<FilterTypeObject>();
		// This entry and the next are identical, both TONE_CURVE with the light label. So index 0
		// and index 1 give the same preset, and the remaining 25 each have their own FilterType.
		listPaper.add(new FilterTypeObject(context.getString(R.string.light), FilterType.TONE_CURVE,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.light), FilterType.TONE_CURVE,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.august), FilterType.AUGUST_MARCH,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.baby), FilterType.BABY_FACE,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.blood), FilterType.BLOOD_ORANGE,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.cold_desert), FilterType.COLDDESERT,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.country), FilterType.COUNTRY,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.fogy), FilterType.FOGY_BLUE,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.fresh_blue), FilterType.FRESH_BLUE,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.ghost), FilterType.GHOSTSINYOUR_HEAD,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.golden), FilterType.GOLDEN_HOUR,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.greenenvy), FilterType.GREEN_ENVY,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.kiss), FilterType.KISSKISS,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.lulla), FilterType.LULLABYE,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.moth_wings), FilterType.MOTH_WING,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.mystery), FilterType.MYSTERY,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.old_postcards), FilterType.OLD_POSTCARDS_II,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.pistol), FilterType.PISTOL,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.rivers_rain), FilterType.REVERS_AND_RAIN,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.sparks), FilterType.SPARKS,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.toes), FilterType.TOES,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.tonelemon), FilterType.TONEL_EMON,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.trains), FilterType.TRAINS,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.twin), FilterType.TWIN_LUNGS,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.wild_heart), FilterType.WILD_AT_HEART,0));
		listPaper.add(new FilterTypeObject(context.getString(R.string.window), FilterType.WINDOWN_WARMTH,0));
		// The last entry uses the green label with FilterType.XANH. The label is looked up by
		// resource id and never depends on the enum constant's name.
		listPaper.add(new FilterTypeObject(context.getString(R.string.green), FilterType.XANH,0));
		
		return listPaper;
	}
	
	
	/**
	 * List Lighting of Filter
	 * @return List
	 */
	public List<FilterTypeObject> listLightingFilter(){
		// Builds 19 entries with fixed English labels. The int argument holds two kinds of value:
		// a drawable resource id for the BLEND_ and I_ types, and a small literal for SATURATION,
		// MONOCHROME, HAZE, VIGNETTE and EMBOSS. Its meaning therefore depends on the entry's
		// FilterType.
		List<FilterTypeObject> listFilter = new ArrayList<FilterTypeObject>();
		// As in listPaper, this list starts with two identical TONE_CURVE entries labelled Light,
		// whose int is 0 rather than a drawable id.
		listFilter.add(new FilterTypeObject("Light", FilterType.TONE_CURVE,0));
		listFilter.add(new FilterTypeObject("Light", FilterType.TONE_CURVE,0));
		// Blend entries use their own drawables here and on the Crystal and Light 3 lines. Every
		// I_ entry shares the one mengceng_8_2 drawable.
		listFilter.add(new FilterTypeObject("Start", FilterType.BLEND_COLOR_DODGE,R.drawable.com_rcplatform_opengl_filter_shadow_new_92));
		listFilter.add(new FilterTypeObject("Amaro", FilterType.I_AMARO,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listFilter.add(new FilterTypeObject("Brannan", FilterType.I_BRANNAN,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listFilter.add(new FilterTypeObject("Earlybird", FilterType.I_EARLYBIRD,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listFilter.add(new FilterTypeObject("Hefe", FilterType.I_HEFE,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		// From this line on, several entries pass plain numbers (86, 57, 75, 14, 2) in the same
		// int slot that other entries use for drawable ids.
		listFilter.add(new FilterTypeObject("Sunset", FilterType.SATURATION,86));
		listFilter.add(new FilterTypeObject("1992", FilterType.MONOCHROME,57));
		listFilter.add(new FilterTypeObject("Crystal", FilterType.BLEND_DISSOLVE,R.drawable.com_rcplatform_opengl_filter_shadow_new_93));
		listFilter.add(new FilterTypeObject("Classic", FilterType.HAZE,75));
		listFilter.add(new FilterTypeObject("Film", FilterType.VIGNETTE,14));
		listFilter.add(new FilterTypeObject("Light 3", FilterType.BLEND_DIVIDE,R.drawable.com_rcplatform_opengl_filter_mengceng_secai_heibai));
		listFilter.add(new FilterTypeObject("Sweet", FilterType.EMBOSS,2));
		listFilter.add(new FilterTypeObject("Nashville", FilterType.I_NASHVILLE,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listFilter.add(new FilterTypeObject("Sutro", FilterType.I_SUTRO,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listFilter.add(new FilterTypeObject("Valencia", FilterType.I_VALENCIA,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		// The label here does not repeat the FilterType name (Inkwell with I_WALDEN, and Sepia
		// with I_XPROII on the next line), so the label alone cannot be used to find the enum
		// constant.
		listFilter.add(new FilterTypeObject("Inkwell", FilterType.I_WALDEN,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listFilter.add(new FilterTypeObject("Sepia", FilterType.I_XPROII,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
	
		return listFilter;
	}
	/**
	 * List Texture of Filter
	 * @return List
	 */
	public List<FilterTypeObject> listTextTureFilter(){
		// Builds 11 entries, and every one passes the same mengceng_8_2 drawable. The FilterType
		// is the only field that differs between entries, and the labels repeat.
		List<FilterTypeObject> listTexture = new ArrayList<FilterTypeObject>();
		// This entry and the next are identical TextTure2Filter entries labelled 1977. The list
		// then moves on through TextTure4 to TextTure14, with no TextTure3, 11 or 13 constants
		// used.
		listTexture.add(new FilterTypeObject("1977", FilterType.TextTure2Filter,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listTexture.add(new FilterTypeObject("1977", FilterType.TextTure2Filter,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listTexture.add(new FilterTypeObject("Amaro", FilterType.TextTure4Filter,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		// The label Hefe is shared by the TextTure5, 6, 10, 12 and 14 entries, and Amaro by
		// TextTure4 and 7. Code that needs a particular texture should go by FilterType or index,
		// not by label.
		listTexture.add(new FilterTypeObject("Hefe", FilterType.TextTure5Filter,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listTexture.add(new FilterTypeObject("Hefe", FilterType.TextTure6Filter,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listTexture.add(new FilterTypeObject("Amaro", FilterType.TextTure7Filter,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		// This label is written in upper case with an underscore, unlike the other labels in this
		// list.
		listTexture.add(new FilterTypeObject("I_HUDSON", FilterType.TextTure8Filter,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listTexture.add(new FilterTypeObject("1977", FilterType.TextTure9Filter,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listTexture.add(new FilterTypeObject("Hefe", FilterType.TextTure10Filter,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listTexture.add(new FilterTypeObject("Hefe", FilterType.TextTure12Filter,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		listTexture.add(new FilterTypeObject("Hefe", FilterType.TextTure14Filter,R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
		return listTexture;
	}
	
	//drawable sets of brush
	public ArrayList<Integer> listBrush1() {
		// Every listBrushN returns a new list of raw drawable ids, built without the Context. Sets
		// 1 to 10 each put the unsuffixed drawable first and its _1 to _4 variants after it, five
		// ids in all.
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b13);
		listBrush.add(R.drawable.scrawl_icon_b13_1);
		listBrush.add(R.drawable.scrawl_icon_b13_2);
		listBrush.add(R.drawable.scrawl_icon_b13_3);
		listBrush.add(R.drawable.scrawl_icon_b13_4);
		return listBrush;
	}

	/**
	 * Same layout as listBrush1, using the b16 drawables.
	 */
	public ArrayList<Integer> listBrush2() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b16);
		listBrush.add(R.drawable.scrawl_icon_b16_1);
		listBrush.add(R.drawable.scrawl_icon_b16_2);
		listBrush.add(R.drawable.scrawl_icon_b16_3);
		listBrush.add(R.drawable.scrawl_icon_b16_4);
		return listBrush;
	}

	public ArrayList<Integer> listBrush3() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b18);
		listBrush.add(R.drawable.scrawl_icon_b18_1);
		listBrush.add(R.drawable.scrawl_icon_b18_2);
		listBrush.add(R.drawable.scrawl_icon_b18_3);
		listBrush.add(R.drawable.scrawl_icon_b18_4);
		return listBrush;
	}

	public ArrayList<Integer> listBrush4() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b19);
		listBrush.add(R.drawable.scrawl_icon_b19_1);
		listBrush.add(R.drawable.scrawl_icon_b19_2);
		listBrush.add(R.drawable.scrawl_icon_b19_3);
		listBrush.add(R.drawable.scrawl_icon_b19_4);
		return listBrush;
	}

	/**
	 * Same layout, using the b2 drawables. The numbers in the drawable names do not follow the set
	 * numbers, so a set is picked by method name or list index, never by the number in the
	 * drawable name.
	 */
	public ArrayList<Integer> listBrush5() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b2);
		listBrush.add(R.drawable.scrawl_icon_b2_1);
		listBrush.add(R.drawable.scrawl_icon_b2_2);
		listBrush.add(R.drawable.scrawl_icon_b2_3);
		listBrush.add(R.drawable.scrawl_icon_b2_4);
		return listBrush;
	}

	public ArrayList<Integer> listBrush6() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b21);
		listBrush.add(R.drawable.scrawl_icon_b21_1);
		listBrush.add(R.drawable.scrawl_icon_b21_2);
		listBrush.add(R.drawable.scrawl_icon_b21_3);
		listBrush.add(R.drawable.scrawl_icon_b21_4);
		return listBrush;
	}

	public ArrayList<Integer> listBrush7() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b22);
		listBrush.add(R.drawable.scrawl_icon_b22_1);
		listBrush.add(R.drawable.scrawl_icon_b22_2);
		listBrush.add(R.drawable.scrawl_icon_b22_3);
		listBrush.add(R.drawable.scrawl_icon_b22_4);
		return listBrush;
	}

	public ArrayList<Integer> listBrush8() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b23);
		listBrush.add(R.drawable.scrawl_icon_b23_1);
		listBrush.add(R.drawable.scrawl_icon_b23_2);
		listBrush.add(R.drawable.scrawl_icon_b23_3);
		listBrush.add(R.drawable.scrawl_icon_b23_4);
		return listBrush;
	}

	public ArrayList<Integer> listBrush9() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b7);
		listBrush.add(R.drawable.scrawl_icon_b7_1);
		listBrush.add(R.drawable.scrawl_icon_b7_2);
		listBrush.add(R.drawable.scrawl_icon_b7_3);
		listBrush.add(R.drawable.scrawl_icon_b7_4);
		return listBrush;
	}

	/**
	 * The last set in the unsuffixed-first layout. From listBrush11 on, the ids use the
	 * scrawl_image names or a changed order.
	 */
	public ArrayList<Integer> listBrush10() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b9);
		listBrush.add(R.drawable.scrawl_icon_b9_1);
		listBrush.add(R.drawable.scrawl_icon_b9_2);
		listBrush.add(R.drawable.scrawl_icon_b9_3);
		listBrush.add(R.drawable.scrawl_icon_b9_4);
		return listBrush;
	}

	/**
	 * The _show drawable comes first, then draw_1 to draw_4. Sets 16 to 19 use the same order.
	 */
	public ArrayList<Integer> listBrush11() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_image_11_show);
		listBrush.add(R.drawable.scrawl_image_11_draw_1);
		listBrush.add(R.drawable.scrawl_image_11_draw_2);
		listBrush.add(R.drawable.scrawl_image_11_draw_3);
		listBrush.add(R.drawable.scrawl_image_11_draw_4);
		return listBrush;
	}

	/**
	 * The _show drawable comes last here, so index 0 is draw_1 and not _show. Sets 13 and 20 use
	 * this order too.
	 */
	public ArrayList<Integer> listBrush12() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_image_13_draw_1);
		listBrush.add(R.drawable.scrawl_image_13_draw_2);
		listBrush.add(R.drawable.scrawl_image_13_draw_3);
		listBrush.add(R.drawable.scrawl_image_13_draw_4);
		listBrush.add(R.drawable.scrawl_image_13_show);
		return listBrush;
	}

	public ArrayList<Integer> listBrush13() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_image_14_draw_1);
		listBrush.add(R.drawable.scrawl_image_14_draw_2);
		listBrush.add(R.drawable.scrawl_image_14_draw_3);
		listBrush.add(R.drawable.scrawl_image_14_draw_4);
		listBrush.add(R.drawable.scrawl_image_14_show);
		return listBrush;
	}

	/**
	 * These icon sets are reversed against sets 1 to 10. The unsuffixed b6 drawable is at index 4,
	 * after its _1 to _4 variants.
	 */
	public ArrayList<Integer> listBrush14() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b6_1);
		listBrush.add(R.drawable.scrawl_icon_b6_2);
		listBrush.add(R.drawable.scrawl_icon_b6_3);
		listBrush.add(R.drawable.scrawl_icon_b6_4);
		listBrush.add(R.drawable.scrawl_icon_b6);
		return listBrush;
	}

	/**
	 * Same reversed layout as listBrush14, with the unsuffixed b3 drawable last.
	 */
	public ArrayList<Integer> listBrush15() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_icon_b3_1);
		listBrush.add(R.drawable.scrawl_icon_b3_2);
		listBrush.add(R.drawable.scrawl_icon_b3_3);
		listBrush.add(R.drawable.scrawl_icon_b3_4);
		listBrush.add(R.drawable.scrawl_icon_b3);
		return listBrush;
	}

	public ArrayList<Integer> listBrush16() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		// The _show drawable is back at index 0, as in listBrush11.
		listBrush.add(R.drawable.scrawl_image_15_show);
		listBrush.add(R.drawable.scrawl_image_15_draw_1);
		listBrush.add(R.drawable.scrawl_image_15_draw_2);
		listBrush.add(R.drawable.scrawl_image_15_draw_3);
		listBrush.add(R.drawable.scrawl_image_15_draw_4);
		return listBrush;
	}

	public ArrayList<Integer> listBrush17() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_image_16_show);
		listBrush.add(R.drawable.scrawl_image_16_draw_1);
		listBrush.add(R.drawable.scrawl_image_16_draw_2);
		listBrush.add(R.drawable.scrawl_image_16_draw_3);
		listBrush.add(R.drawable.scrawl_image_16_draw_4);
		return listBrush;
	}

	public ArrayList<Integer> listBrush18() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_image_17_show);
		listBrush.add(R.drawable.scrawl_image_17_draw_1);
		listBrush.add(R.drawable.scrawl_image_17_draw_2);
		listBrush.add(R.drawable.scrawl_image_17_draw_3);
		listBrush.add(R.drawable.scrawl_image_17_draw_4);
		return listBrush;
	}

	public ArrayList<Integer> listBrush19() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_image_18_show);
		listBrush.add(R.drawable.scrawl_image_18_draw_1);
		listBrush.add(R.drawable.scrawl_image_18_draw_2);
		listBrush.add(R.drawable.scrawl_image_18_draw_3);
		listBrush.add(R.drawable.scrawl_image_18_draw_4);
		return listBrush;
	}

	/**
	 * The _show drawable is at index 4, after the four draw variants.
	 */
	public ArrayList<Integer> listBrush20() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_image_19_draw_1);
		listBrush.add(R.drawable.scrawl_image_19_draw_2);
		listBrush.add(R.drawable.scrawl_image_19_draw_3);
		listBrush.add(R.drawable.scrawl_image_19_draw_4);
		listBrush.add(R.drawable.scrawl_image_19_show);
		return listBrush;
	}

	/**
	 * Only three ids: two draw variants and _show at index 2. Reading index 3 or 4 of this list
	 * throws IndexOutOfBoundsException.
	 */
	public ArrayList<Integer> listBrush21() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_image_4_draw_1);
		listBrush.add(R.drawable.scrawl_image_4_draw_2);
		listBrush.add(R.drawable.scrawl_image_4_show);
		return listBrush;
	}

	/**
	 * Also three ids, with _show at index 2, as in listBrush21.
	 */
	public ArrayList<Integer> listBrush22() {
		ArrayList<Integer> listBrush = new ArrayList<Integer>();
		listBrush.add(R.drawable.scrawl_image_9_draw_1);
		listBrush.add(R.drawable.scrawl_image_9_draw_2);
		listBrush.add(R.drawable.scrawl_image_9_show);
		return listBrush;
	}

	/**
	 * Calls listBrush1 to listBrush22 in order, so outer index n holds the result of
	 * listBrush(n+1). For example, index 0 is the b13 set and index 21 is the scrawl_image_9 set.
	 * Every call rebuilds all 22 inner lists. Twenty of them hold five ids and the last two hold
	 * three, so code that reads inner index 3 or 4 must check the size first.
	 */
	public List<ArrayList<Integer>> listBrush() {
		List<ArrayList<Integer>> listBrush = new ArrayList<ArrayList<Integer>>();
		listBrush.add(listBrush1());
		listBrush.add(listBrush2());
		listBrush.add(listBrush3());
		listBrush.add(listBrush4());
		listBrush.add(listBrush5());
		listBrush.add(listBrush6());
		listBrush.add(listBrush7());
		listBrush.add(listBrush8());
		listBrush.add(listBrush9());
		listBrush.add(listBrush10());
		listBrush.add(listBrush11());
		listBrush.add(listBrush12());
		listBrush.add(listBrush13());
		listBrush.add(listBrush14());
		listBrush.add(listBrush15());
		listBrush.add(listBrush16());
		listBrush.add(listBrush17());
		listBrush.add(listBrush18());
		listBrush.add(listBrush19());
		listBrush.add(listBrush20());
		listBrush.add(listBrush21());
		listBrush.add(listBrush22());
		return listBrush;

	}
}
