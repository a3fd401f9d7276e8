/*
 * Draws a square grid of DirectionIndicator cells, records a finger drag as an attempt path, and
 * judges each attempt in one of two flows chosen by stage. In stage 1, a new pattern is entered
 * twice; when both entries match, it goes to the hosting Activity as its result, as a flat list of
 * x,y integers. setPin switches to stage 2, where the attempt is compared with the stored pin.
 * Success dismisses the LockScreenActivity, and once five wrong attempts have been counted, a
 * block of 30 s is written to PreferenceStore. Layout calls onSizeChanged, which sizes the cells
 * through initCells. Touch events grow attemptPath and attemptSet through appendCell, and on
 * finger-up checkPattern colours the cells and asks handler to clear them.
 */
package com.caldano.pattern.lockscreen.left;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.caldano.pattern.lockscreen.LockScreenActivity;
import com.caldano.pattern.lockscreen.preferences.PreferenceStore;
import com.caldano.pattern.lockscreen.preferences.SetPinActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LockPatternView extends View{
	
    /**
     * Copies of the stage-1 entries. They must be copies, because resetAttempt clears attemptPath.
     */
    protected List<Point> firstPattern,confirmPattern;
    private Context context;
    /**
     * True when the next stage-1 attempt is a first entry, false when it is the confirmation. Each
     * stage-1 attempt flips it.
     */
    private boolean confirming = true;
    /**
     * 1 records a new pattern; 2 unlocks against the pin. Only setPin changes it.
     */
    private int stage = 1;
    private PreferenceStore prefs;
    /**
     * Epoch milliseconds. In stage 2, touches before this time are ignored.
     */
    private long blockedUntil = 0;
    /**
     * While true, touches are ignored. Set by LeftScreenView's recovery dialog, and cleared by its
     * close button or by the first touch after practice mode was turned off.
     */
    protected boolean locked = false;
    /**
    Used to specify the grid length and thereby the number of cells
     */

    protected int gridLength;
    
    /**
    View size (measured in px)
     */

    protected int viewSize;
    
    /**
    Cell pixel diameter
     */

    public int cellDiameter;
    
    /**
    Pixel size of one grid cell.
     */
    
    protected int cellSize;
    
    /**
    The hit-radius is a function of the view size and the grid length
     */
    
    protected int hitRadius;

    /**
    A 2d array holding the cell-oriented structure for the View. Note that Will often
    change orientation to a coordinate-oriented structure:

        (0, 0) (1, 0) ... (k, 0)
        (0, 1) (1, 1) ... 
        ...
        (0, k) (1, k) ...
     */

    protected DirectionIndicator[][] cells;

    /**
    The master pattern for the View.
     */
    
    protected List<Point> pattern;

    /**
    Used to define how the pattern highlights.
     */
    
    protected HighlightMode highlightMode;
    
    /**
    Touch tracking state.
     */
    
    protected Point touchPoint;
    /**
     * Reused and mutated on every move event, so it is copied before being stored in a path.
     */
    protected Point currentCell;
    protected boolean touchDown;
    /**
     * True while a judged attempt is still shown. The delayed reset only acts while it holds, and
     * the next ACTION_DOWN clears it first.
     */
    protected boolean resetPending;

    /**
     * The following are settings for practice mode
     */

    /**
    Keeps tracks of whether the cells are working now.
     */
    
    protected boolean practiceMode;
    
    /**
    The user's attempt at a given pattern.
     */
    
    protected List<Point> attemptPath;
    /**
     * Holds the same points as attemptPath so repeat visits can be checked quickly. Membership
     * relies on Point's equals and hashCode.
     */
    protected Set<Point> attemptSet;

    /**
    The view's methods for highlighting your pattern.
     */
    
    protected HighlightMode wrongMode;
    protected HighlightMode correctMode;
	protected Handler handler;
    protected HighlightMode successMode;

    /**
    For allowing to feel patterns.
     */
    
    protected boolean tactileFeedback;
    protected Vibrator vibrator;
    
    /**
    For drawing the lines
     */
    
    protected Paint linePaint;
    
    /**
    Create a pattern view capable of drawing with a certain length
     */

    public LockPatternView(Context context, AttributeSet attrs){
        super(context, attrs);
        // In the layout editor none of the fields are set, so the view is only a placeholder
        // there.
        if (!isInEditMode())
        {
        this.context = context;
    	prefs = new PreferenceStore(this.context);
    	// Reading the stored block time here keeps a block in force when the view is recreated.
    	blockedUntil = prefs.getLong("pref_block_pin");
        viewSize = 100;
        gridLength = 3;
        // Empty until setGridLength or onSizeChanged builds the real grid.
        cells = new DirectionIndicator[0][0];
        pattern = Collections.emptyList();
        highlightMode = new NoHighlightMode();
        touchPoint = new Point(-1, -1);
        currentCell = new Point(-1, -1);
        touchDown = false;
        resetPending = false;
        wrongMode = new OutlineHighlightMode();
        successMode = new ProgressHighlightMode();
        correctMode = new FirstHighlightMode();
		handler = new Handler();
        vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        // Semi-transparent white, so the cells drawn later stay visible through the lines.
        linePaint.setColor(0xBFFFFFFF);
        linePaint.setStrokeCap(Paint.Cap.BUTT);
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
    After perhaps having modified the grid length, this will clear and re-create
    the cell-list.
     */

    private void initCells(){
        // Replaces every cell, so all earlier cell states are lost. For example, viewSize 300 with
        // gridLength 3 gives cellSize 100, diameter 75, stroke 7.5, hitRadius 37 and offset 50,
        // which puts cell (1,2) at (150,250). Pixels left over by the integer division fall at the
        // right and bottom edges.
        cells = new DirectionIndicator[gridLength][gridLength];
        cellSize = viewSize / gridLength;
        float diameter = cellSize * 0.75f;

        linePaint.setStrokeWidth(diameter * 0.10f);
        hitRadius = (int)(diameter / 2.0f);
        int offset = cellSize / 2;
        cellDiameter = (int) diameter;
    	long startTime = System.currentTimeMillis();


        for (int y = 0; y < gridLength; y++)
        {
            for (int x = 0; x < gridLength; x++)
            {
            	// Once building has taken a second or more, CrashHandler.handleLowMemory is called
            	// for each remaining cell.
            	if ((System.currentTimeMillis() - startTime)>=1000)
            	{
            		CrashHandler.handleLowMemory(getContext());
            	}
                Point center = new Point(x * cellSize + offset, y * cellSize + offset);
                cells[x][y] = new DirectionIndicator(diameter, center);
            }
        }

        // Because the cells were just rebuilt, the stored pattern is re-coloured when it is on
        // show.
        if (!practiceMode)
        {
            applyHighlight(pattern, highlightMode);
        }
    }

    /**
    Resets collection of cells.
     */

    private void resetCells(List<Point> cells){
        // Sets state 0 on each listed cell. Every point must lie inside the current grid.
        for (Iterator<Point> every = cells.iterator(); every.hasNext();)
        {
            Point cell = every.next();
            this.cells[cell.x][cell.y].setState(0);
        }
    }

    /**
    Applies highlighting based the Cell matrix to a collection of cells.
     */
    
    private void applyHighlight(List<Point> pattern, HighlightMode mode){
        // The mode turns each index into a state code. Each cell except the last gets the angle of
        // the vector from the next cell's centre to its own. For example, with this cell at
        // (50,50) and the next at (150,50), atan2(0,-100) gives π.
        for (int index = 0; index < pattern.size(); index++)
        {
            Point cell = pattern.get(index);
            DirectionIndicator cellObj = cells[cell.x][cell.y];

            cellObj.setState(mode.getHighlight(cellObj, index, pattern.size(), cell.x, cell.y, gridLength));

            if (index < pattern.size() - 1)
            {
                Point next = pattern.get(index + 1);
                Point center = cells[cell.x][cell.y].getCenter();
                Point nextCenter = cells[next.x][next.y].getCenter();

                cells[cell.x][cell.y].setAngle((float)Math.atan2(center.y - nextCenter.y, center.x - nextCenter.x));
            }
        }
    }

    /**
    Appends to collection of cells.
     */
    
    private void appendCell(List<Point> path, Point cell){
        // Must run before path.add, so that the last element is still the previous cell. That
        // previous cell gets the angle from the new cell's centre to its own, the same convention
        // applyHighlight uses.
        DirectionIndicator thisCell = cells[cell.x][cell.y];

        thisCell.setState(1);

        if (path.size() > 0)
        {
            Point lastPoint = path.get(path.size() - 1);
            DirectionIndicator lastCell = cells[lastPoint.x][lastPoint.y];
            Point center = lastCell.getCenter();
            Point centerPrev = thisCell.getCenter();

            lastCell.setAngle((float)Math.atan2(center.y - centerPrev.y, center.x - centerPrev.x));
        }

        path.add(cell);
    }

    /**
    Check the pattern.
     */

    private void checkPattern(){
        // Set first so the delayed reset at the end will clear the shown attempt. Both success
        // branches return before that reset is scheduled.
        resetPending = true;
        HighlightMode mode = wrongMode;

        if (stage==1 && confirming)
        {	
        	SetPinActivity.showInstruction("again");
            firstPattern = new ArrayList<Point>(attemptPath);
            confirming = false;
            mode = correctMode;
        }
        else if (stage==1)
        {
        	confirmPattern = new ArrayList<Point>(attemptPath);
        	confirming = true;
        	if(firstPattern.equals(confirmPattern))
        	{
        		mode = successMode;
            	Log.i("LockPatternView", "successed");
                
            	// The pattern is flattened as x,y pairs, so (0,0),(1,1),(2,2) becomes
            	// [0,0,1,1,2,2].
            	ArrayList<Integer> pin = new ArrayList<Integer>(firstPattern.size()*2);
            	for(int i=0;i<firstPattern.size();i++)
            	{
            		pin.add(firstPattern.get(i).x);
            		pin.add(firstPattern.get(i).y);
            	}
        		Intent mIntent = new Intent();
        		mIntent.putIntegerArrayListExtra("pin", pin);
        		((Activity) context).setResult(Activity.RESULT_OK, mIntent);
        		((Activity) context).finish();
            	return;
        	}
        	else
        	{
        		SetPinActivity.showInstruction("wrong");
        		mode = wrongMode;
        	}
        }
        else if (attemptPath.equals(pattern))
        {
            mode = successMode;
        	Log.i("LockPatternView", "successed");
            // Success sets the failure counter back to 0. The host is dismissed and finished 200
            // ms later.
            prefs.put("pref_wrong_count", 0);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
  			  public void run() {
  				((LockScreenActivity)context).dismiss(context,true);
  				((LockScreenActivity)context).finish();
  			  }
  			},200);        
            return ;
        }
        else
        {	
        	mode = wrongMode;
        	int count = prefs.getInt("pref_wrong_count");
        	// The stored count goes up before it is written, so a count of 4 makes the fifth
        	// failure start a 30,000 ms block. Every later failure starts a new one until a
        	// success resets the count.
        	if(count+1>=5){
        		blockedUntil = System.currentTimeMillis()+30000;
        		prefs.put("pref_block_pin", blockedUntil);
        		Toast.makeText(context, "You have been blocked for 30 sec", Toast.LENGTH_LONG).show();
        		((LockScreenActivity)context).setTime(blockedUntil);        		
        	}
			prefs.put("pref_wrong_count", count+1);
        }
        applyHighlight(attemptPath, mode);
        // After one second the attempt is cleared, unless an ACTION_DOWN has already done so and
        // cleared resetPending.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (resetPending)
                {
                    resetAttempt();
                    invalidate();
                }
            }
        },1000);
    }

    /**
    Resets the attempt trail.
     */

    private void resetAttempt(){
        resetCells(attemptPath);
        attemptPath.clear();
        attemptSet.clear();
        resetPending = false;
    }
    
    public Point getEdgePoint(Point lineEnd,Point lineStart){
        // A negative distance equal to a third of the corner cell's radius. It pulls lineEnd
        // towards lineStart along the line; with a distance of -10, end (150,50) and start (50,50)
        // give (140,50).
        int radius = (int)(-cells[0][0].getRadius() / 3.0f);
        Log.e("LockPatternView", "diameter: "+ radius);
        Point lineXy=new Point(lineEnd.x-lineStart.x,lineEnd.y-lineStart.y);
        	double lengthLine=Math.sqrt(Math.pow((lineXy.x),2)+Math.pow((lineXy.y),2)) ;
        	return new Point((int)(lineEnd.x+lineXy.x*(radius/lengthLine)),(int)(lineEnd.y+lineXy.y*(radius/lengthLine)));
    }
    /***
    Call this to update the highlight scheme.
     */

    public void updateHighlight(HighlightMode highlightMode, boolean owns){
        // owns is true when the caller is taking charge of the cells, so the stored pattern is not
        // repainted. setHighlightMode passes practiceMode here.
        this.highlightMode = highlightMode;

        if (!owns)
        {
            applyHighlight(pattern, this.highlightMode);
        }
    }

    /***
    Public property getters.
     */

    public int getGridLength(){
        return gridLength;
    }
    
    public HighlightMode getHighlightMode(){
        return highlightMode;
    }
    
    public List<Point> getPattern(){
        return pattern;
    }

    public boolean getPracticeMode(){
        return practiceMode;
    }
    
    public boolean getTactileFeedbackEnabled(){
        return tactileFeedback;
    }

    /**
    The paint method; for demonstration purposes, an on-the-fly pathing line
    is drawn while the user touches the grid.
     */

    protected void onDraw(Canvas canvas){
        List<Point> pattern = this.pattern;
        // In practice mode the lines follow the user's attempt rather than the stored pattern.
        if (practiceMode)
        {
            pattern = attemptPath;
        }

        CellCenterIterator itr = new CellCenterIterator(pattern.iterator());

        if (itr.hasNext())
        {
            Point current = itr.nextCenter();
            Point edgeStart;
            Point edgeEnd;
            Point nextPoint;
            Log.e("LockPatternView", current.toString());
            while (itr.hasNext())
            {
            	nextPoint = itr.nextCenter();
            	// Each segment is trimmed at both ends: the start moves from current towards
            	// nextPoint, and the end moves from nextPoint back towards that start.
            	edgeStart = getEdgePoint(current, nextPoint);
            	edgeEnd = getEdgePoint(nextPoint,edgeStart);
            	canvas.drawLine(edgeStart.x, edgeStart.y, edgeEnd.x, edgeEnd.y, linePaint);
                Log.e("LockPatternView", current.x+" "+current.y+" "+nextPoint.x+" "+nextPoint.y);
            	current = nextPoint;
                
            }

            // While the finger is down, a line runs from the edge of the last cell to the touch
            // point.
            if (touchDown)
            {   
            	nextPoint = getEdgePoint(current,touchPoint);
                canvas.drawLine(nextPoint.x, nextPoint.y, touchPoint.x, touchPoint.y, linePaint);
            }
        }

        // Cells are drawn after the lines, so they cover where the lines meet them.
        for (int y = 0; y < gridLength; y++)
        {
            for (int x = 0; x < gridLength; x++)
            {
                cells[x][y].draw(canvas);
            }
        }
    }

    /**
    The Measure is initiated upon View instantiation and when the View's parent
    container changes aspect-ratio, such as will happen when the user switches
    the phone from vertical to horizontal (if this is possible).

    The diagram is constrained to be square, so the Measure simply returns the
    smaller of the view's allotted width and its height. If there is no allotted
    width or height, it instead returns a default size.
     */
    
    protected void onMeasure(int widthSpec, int heightSpec){
        int width = View.MeasureSpec.getSize(widthSpec);
        int widthMode = View.MeasureSpec.getMode(widthSpec);

        int height = View.MeasureSpec.getSize(heightSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        if (widthMode == View.MeasureSpec.UNSPECIFIED && heightMode == View.MeasureSpec.UNSPECIFIED)
        {
            width = height = 100;

            setMeasuredDimension(100, 100);
        }
        else if (widthMode == View.MeasureSpec.UNSPECIFIED)
        {

        }
        else if (heightMode == View.MeasureSpec.UNSPECIFIED)
        {
            height = width;
        }
        else
        {
            height = Math.min(width, height);
        }

        setMeasuredDimension(height, height);
    }

    /**
    Performed when the View's size, as constrained the same way as in Measure,
    changes from a previous value.

    This will happen when the View is instantiated, because in the process the
    View must be resized to fit its parent container.
     */
    
    protected void onSizeChanged(int newWidth, int newHEight, int oldWidth, int oldHeight){
        // The grid is laid out in the smaller side, so the view stays square.
        viewSize = Math.min(newWidth, newHEight);

        initCells();

        if (!practiceMode)
        {
            applyHighlight(pattern, highlightMode);
        }
    }

    /***
    Deal with touches to the View.
     */

    public boolean onTouchEvent(MotionEvent event){
    	Log.i("LockPatternView", "onTouch: "+event.getAction());
        // The first touch after practice mode was turned off only switches it back on, clears
        // locked, and blanks the stored pattern's cells. The touch itself is passed to super.
        if (!practiceMode)
        {
        	Log.i("LockPatternView", "mPractivemode true");
            practiceMode = true;
            locked = false;
            resetCells(pattern);
            invalidate();

            return super.onTouchEvent(event);
        }
        else if ((stage!= 1)&&System.currentTimeMillis() < blockedUntil || locked)
        {
        	return super.onTouchEvent(event);
        }
        else
        {
            switch (event.getAction())
            {
               
                case MotionEvent.ACTION_DOWN:
                    if (resetPending)
                    {
                        resetAttempt();
                    }
                    LeftScreenView.touchActive = true;
                    // No break, so ACTION_DOWN falls through to ACTION_MOVE and the first touch
                    // point is hit-tested too.
                    touchDown = true;

                case MotionEvent.ACTION_MOVE:
                	// In stage 2 the pager is kept from stealing the drag. ACTION_UP and default
                	// hand it back.
                	if(stage != 1)
                		((LockScreenActivity)context).pager.requestDisallowInterceptTouchEvent(true);
                    float eventX = event.getX();
                    float eventY = event.getY();

                    touchPoint.x = (int)eventX;
                    touchPoint.y = (int)eventY;

                    // Integer division picks the cell, and the distance test below requires the
                    // touch to be inside the hit radius. For example, with cellSize 100, a touch
                    // at (160,240) maps to cell (1,2) with centre (150,250), about 14 px away,
                    // which is less than 37, so it counts.
                    currentCell.x = (int)eventX / cellSize;
                    currentCell.y = (int)eventY / cellSize;

                    if
                    (
                        currentCell.x >= 0 && currentCell.x < gridLength &&
                        currentCell.y >= 0 && currentCell.y < gridLength
                    )
                    {
                        Point cellCenter = cells[currentCell.x][currentCell.y].getCenter();
                        int distance = (int)Math.sqrt(Math.pow(eventX - cellCenter.x, 2) + Math.pow(eventY - cellCenter.y, 2));

                        if (distance < hitRadius && !attemptSet.contains(currentCell))
                        {
                            if (tactileFeedback)
                            {
                                vibrator.vibrate(35);
                            }

                            Point currentPoint = new Point(currentCell);

                            int numAttempt = attemptPath.size();
                            if (numAttempt > 0)
                            {
                                Point lastAttempt = attemptPath.get(numAttempt - 1);
                                Point direction = new Point(currentPoint.x - lastAttempt.x, currentPoint.y - lastAttempt.y);
                                // A gcd above 1 means the straight line passes through other
                                // cells. From (0,0) to (2,2) the gcd is 2, so (1,1) is added
                                // first. From (0,0) to (2,1) the gcd is 1 and nothing is added.
                                int gcd = Math.abs(PatternGenerator.gcd(direction.x, direction.y));

                                if (gcd > 1)
                                {
                                    // add the cells skipped over on a straight line
                                    for (int i = 1; i < gcd; i++)
                                    {
                                        Point inPoint = new Point(lastAttempt.x +(direction.x / gcd) * i, lastAttempt.y +(direction.y / gcd) * i);

                                        if (!attemptSet.contains(inPoint))
                                        {
                                            appendCell(attemptPath, inPoint);
                                            attemptSet.add(inPoint);
                                        }
                                    }
                                }
                            }

                            appendCell(attemptPath, currentPoint);
                            attemptSet.add(currentPoint);
                        }
                    }

                    break;

                case MotionEvent.ACTION_UP:
                	if(stage != 1)
                		((LockScreenActivity)context).pager.requestDisallowInterceptTouchEvent(false);
                    touchDown = false;
                    LeftScreenView.touchActive = false;
                    // checkPattern runs only when the finger lifts.
                    checkPattern();

                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled stroke is dropped; the pager may take touches again below.
                    touchDown = false;
                    LeftScreenView.touchActive = false;
                    resetAttempt();
                    invalidate();

                default:
                	if(stage != 1)
                		((LockScreenActivity)context).pager.requestDisallowInterceptTouchEvent(false);
                    // This returns before the invalidate below. ACTION_CANCEL has already
                    // invalidated.
                    return super.onTouchEvent(event);
            }

            invalidate();
        }

        return true;
    }

    public void setGridLength(int gridLength){
        this.gridLength = gridLength;
        // The old pattern is dropped because its points may fall outside the new grid.
        pattern = Collections.emptyList();
        initCells();
    }
    
    public void setHighlightMode(HighlightMode highlightMode){
        updateHighlight(highlightMode, practiceMode);
    }

    public void setPattern(List<Point> pattern){
        // The old cells are cleared before the new pattern is coloured. The new pattern is stored
        // last, so resetCells still sees the old one.
        resetCells(this.pattern);
        applyHighlight(pattern, this.highlightMode);
        this.pattern = pattern;
    }
    
    public void setPin(List<Point> pin)
    {

    	// Copies the pin and moves to stage 2 for good. No cell states are changed.
    	pattern = new ArrayList<Point>(pin);
    	stage = 2;

    }

    /**
    Setting practiceMode to be true will generate a new attempt trail.
     */

    public void setPracticeMode(boolean practiceMode){
        resetPending = false;
        this.practiceMode = practiceMode;

        if (practiceMode)
        {
            // Each call with true starts fresh lists, dropping any earlier attempt.
            attemptPath = new ArrayList<Point>();
            attemptSet = new HashSet<Point>();
        }
    }
    
    public void setTactileFeedbackEnabled(boolean tactileFeedback){
        this.tactileFeedback = tactileFeedback;
    }
    
    /**
     * Turns grid coordinates into the pixel centres of the current cells. Removing items is not
     * supported.
     */
    private class CellCenterIterator implements Iterator<Point> {
        private Iterator<Point> iterator;

        public CellCenterIterator(Iterator<Point> iterator){
            this.iterator = iterator;
        }

        public Point nextCenter(){
            Point nextCell = iterator.next();
            return cells[nextCell.x][nextCell.y].getCenter();
        }

        public boolean hasNext(){
            return iterator.hasNext();
        }

        public Point next(){
            return nextCenter();
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }

    }

    /**
    Pre-pattern-lock mode
     */
    
    public static class NoHighlightMode implements HighlightMode{
        public int getHighlight(DirectionIndicator cell, int count, int total, int x, int y, int gridLength){
            return 1;
        }

    }

    /**
    Hybrid pattern-lock mode
     */

    public static class FirstHighlightMode implements HighlightMode{
        public int getHighlight(DirectionIndicator cell, int count, int total, int x, int y, int gridLength){
            // The first cell of the pattern gets state 2 and every other cell gets 1.
            return (count == 0) ? 2 : 1;
        }

    }

    /**
    Standard Pattern Lock
     */

    public static class ProgressHighlightMode implements HighlightMode{
        public int getHighlight(DirectionIndicator cell, int count, int total, int x, int y, int gridLength){
            return 3;
        }

    }

    /**
    Error
     */

    public static class OutlineHighlightMode implements HighlightMode{
        public int getHighlight(DirectionIndicator cell, int count, int total, int x, int y, int gridLength){
            return 4;
        }

    }

    /**
    Maps a cell of a pattern to its highlight state.
     */
    
    public static interface HighlightMode{
        public int getHighlight(DirectionIndicator cell, int index, int total, int x, int y, int gridLength);

    }

    /**
    Colours each cell by its position in the pattern.
     */

    public static class RainbowHighlightMode implements HighlightMode{
        public int getHighlight(DirectionIndicator cell, int count, int total, int x, int y, int gridLength){
            // Also sets the cell's default colour, with hue running from 0 towards 360 along the
            // path. Index 1 of 4 gives 90°. total is at least 1, since applyHighlight only calls
            // this for existing indexes.
            cell.setDefaultColor(Color.HSVToColor(new float[] {
                (float)count / (float)total * 360.0f,
                1.0f,
                1.0f
            }));

            return 5;
        }

    }

}
