package tomato;

import java.util.Iterator;

/**Builds SLR table. This builder selects the reduce terminals of an item
  from the follow set of its production's left hand side.
*/
public class SLR1TableBuilder extends LR0TableBuilder {

  /**
   * Enters a reduce on every terminal in FOLLOW of the item's left-hand side.
   */
  @Override
  protected Iterator selectReduceTerminals(LR0Item item) {
    return g.follow(item.production().lhs()).iterator();
  }//selectReduceTerminals
}//class SLR1TableBuilder
