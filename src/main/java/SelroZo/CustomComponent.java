/*
 * Abstract base for custom items shown in a MobmeForm: subclasses supply painting and size hints,
 * while this class links each item to its container through SetContainer. rePaint, IsFocused and
 * getGameAction all go through that container, and the public key and traverse wrappers let the
 * form pass input to the protected CustomItem callbacks. pointerPressed calls the container
 * directly, so SetContainer has to come first.
 */
package SelroZo;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;

public abstract class CustomComponent extends CustomItem

{

    /**
     * Set to true by rePaint together with the container repaint request.
     */
    public boolean m_bIsNeedtorepaint = true;
    public MobmeForm m_ContainerForm = null;

    public CustomComponent()
    {
        // CustomItem gets an empty label, so nothing is drawn above the item's content.
        super("");
        
    }

    protected abstract void paint(Graphics gr, int w, int h);

    protected abstract int getMinContentWidth();

    protected abstract int getMinContentHeight();

    protected abstract int getPrefContentWidth(int height);

    protected abstract int getPrefContentHeight(int width);

    protected void pointerReleased(int x, int y)
    {
        super.pointerReleased(x, y);
    }

    protected void pointerPressed(int x, int y)
    {
        super.pointerPressed(x, y);
        // The item asks its container to take focus on any press; the returned boolean has no
        // effect here.
        if (m_ContainerForm.ApplyFocus(this))
        {
        }
    }

    protected void pointerDragged(int x, int y)
    {
        super.pointerDragged(x, y);
    }
    public boolean IsFocused()
    {
        if(m_ContainerForm==null)return false;
        return (m_ContainerForm.GetFocusedItem()==this);
    }

    public void rePaint()
    {
        // With no container set, the call does nothing and leaves the flag unchanged.
        if (m_ContainerForm != null)
        {
            m_bIsNeedtorepaint = true;
            m_ContainerForm.repaint();
        }
    }

    public void SetContainer( MobmeForm ContainerForm)
    {
        this.m_ContainerForm = ContainerForm;

    }
    //the form's key map: MicroEmulator's CustomItem.getGameAction always answers 0
    public int getGameAction(int iKeyCode)
    {
        return (m_ContainerForm != null) ? m_ContainerForm.getGameAction(iKeyCode) : super.getGameAction(iKeyCode);
    }
    /**
     * keyPressed is protected, so this public wrapper is how outside code feeds a key to the item.
     */
    public void keyIsPressed(int iKeyCode)
    {
        keyPressed(iKeyCode);
    }

    void keyIsReleased(int keyCode)
    {
        keyReleased(keyCode);
    }
    /**
     * Returns CustomItem.traverse's answer; under the MIDP contract visRect_inout is updated in
     * place.
     */
    public boolean Traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout)
    {
        return traverse(dir, viewportWidth, viewportHeight, visRect_inout);
    }
    public void TraverseOut()
    {
    }
}
