/**
 * Six int fields, all zero until assigned, with no methods.
 */
class XY {

  int active, x, y, xdir, ydir, t;
}
