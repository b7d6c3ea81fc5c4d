/*
 * Callback with one method that receives a row index for an action.
 */
package SelroZo;

public interface MobmeGridActionListener 
{
    public void OnAction(int iRow);
}
