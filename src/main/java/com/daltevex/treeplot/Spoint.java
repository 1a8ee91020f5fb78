package com.daltevex.treeplot;

import java.util.Vector;

/* Point kept in a binary tree ordered by x, with a doubly linked list in x order,
* a convex hull list, nearest-neighbour links and coloured sphere links.
*/
final public class Spoint{
	public final double x;
	public final double y;
	public Spoint			next;
	public Spoint			prev;

	public Spoint			chnext;
	//convex hull doubly linked list
	public Spoint			chprev;

	//binary tree pointers
	private Spoint			left;
	private Spoint			right;
	private Spoint			parent;

	private Vector siEdges;
	private long siColour;
	//In Constructor Make sure initialized!
	public Spoint(double inx,double iny)
	{
		x=inx;
		y=iny;
		chnext = null;chprev = null;parent = null;
		right=null;left=null;prev=null;next=null;imClosest=null;siEdges=null;
		nnColour = 0;siColour = 0; closest = null;
	}

	//No equals method

	// INSERT returns true, PRE x = who->x, new unique point
	public boolean Insert(Spoint who)
	{
			// Points with equal x go to the right subtree, so a later duplicate follows the
			// earlier one in the x-ordered list.
			if (who.x<x)
			{
				if (left==null)
				{
					left=who;
					who.parent=this;
					// A new left leaf is this node's in-order predecessor, so it is spliced
					// between this node's old prev and this node.
					who.prev=this.prev;
					who.next=this;
					this.prev=who;
					if (who.prev != null)
						who.prev.next = who;
				}
				else left.Insert(who);
			}
			else
			{
				if (right==null)
				{
					right=who;
					who.parent=this;
					// A new right leaf is this node's in-order successor, so it is spliced between
					// this node and its old next.
					who.prev=this;
					who.next=this.next;
					this.next=who;
					if (who.next != null)
						who.next.prev = who;
				}
				else right.Insert(who);
			}
			// Always true; the result carries no information.
			return true;
	}

	//Return a pointer to node after which element should be inserted
	//Used to find virtual point location
	public Spoint VirtualInsert(Spoint who)
	{
		Spoint cur;
		Spoint	adder;

		cur = this; adder = this;
		// Same descent and tie rule as Insert but nothing is linked; the last node visited is the
		// one whose child slot would take who.
		while(cur != null)
		{
			adder = cur;
			if (who.x < cur.x)
				cur = cur.left;
			else
				cur = cur.right;
		}

		return adder;
	}

	// DELETE returns a pointer to the node that replaced this node or null if
	// no replacement
	public Spoint Delete()
	{
		Spoint replace;
		if ((left==null)&&(right==null))
		{
			if (parent!=null)
			{
				if(parent.left==this) parent.left=null;
				else parent.right=null;
			}
			replace = null;
		}
		else
			if ((left!=null)&&(right!=null))
			{
				if (x<=y) replace = this.prev;
				else replace=  this.next;
				// I need to remove this element properly...
				if (parent!=null)
				{
					if(parent.left==this) parent.left=replace;
					else parent.right=replace;
				}
				Spoint child = (replace.left!=null?replace.left:replace.right);
				if (replace.parent.left==replace) replace.parent.left=child;
				else replace.parent.right=child;
				if (child!=null) child.parent=replace.parent;

				if (left!=null) left.parent=replace;
				if (right!=null) right.parent=replace;
				replace.parent=parent;
				replace.left=left;
				replace.right=right;
			}
			else //Delete with exactly one child
			{
				// hook up children or null
				replace = (right!=null?right:left);
				if (parent!=null)
				{
					if(parent.left==this) parent.left=replace;
					else parent.right=replace;
				}
				replace.parent=parent;
			}

		// The list is unlinked after the tree relinking in every branch, because the two-child
		// case reads prev and next first.
		if (prev != null) prev.next = next;
		if (next != null) next.prev = prev;

		// Pointers are cleared so the node can be inserted again without stale links.
		right=null;
		left=null;
		parent=null;
		prev=null;
		next=null;

		return replace;
	}


	//********NN things************
	//********************************
	private Spoint closest;
	private Vector imClosest;
	private long nnColour;
	//Clears the list first if the colour differs
	public void AddClosest(Spoint who,long col)
	{
		// The colour works as a generation tag: a list recorded under another colour is dropped
		// rather than cleared element by element.
		if ((imClosest==null)||(nnColour != col))
		{
			imClosest=new Vector(6);
			nnColour = col;
		}
		imClosest.addElement(who);
	}

	void AddClosest(Spoint who)
	{
		if (imClosest==null) imClosest=new Vector(6);
		imClosest.addElement(who);
	}

	void NNUpdate()
	{
		// The old closest's reverse list must lose this point before the new closest is chosen, or
		// it keeps a stale entry.
		if (closest != null) closest.imClosest.removeElement(this);
		closest=FindClosest();
		if (closest != null) closest.AddClosest(this);
	}

	// Deletes self from NN graph delete.... for when not going to be another colour soon.. else nothing changes
	// PRE: does not suddenly become it's own closest point!!!
	public void NNDelete()
	{
		Spoint upd;
		if (closest != null) closest.imClosest.removeElement(this); //remove

		// Each NNUpdate removes upd from this list, since upd's closest is this. If FindClosest
		// returns this again, upd is re-added and the loop does not end.
		if (imClosest != null )
			while (imClosest.size()>0)
			{
				upd=(Spoint)imClosest.firstElement(); //Hope it's deleted before CallNNUpdate
				upd.NNUpdate();
			}

		closest=null; imClosest=null; nnColour = 0;
}

/*Colour methods
Links recorded under a different colour are discarded before the new link is added.
*/

	public void AddSpheresLink(Spoint who,long col)
	{
		if ((siEdges==null)||(siColour != col))
		{
			siEdges=new Vector(10,10);
			siColour = col;
		}
		siEdges.addElement(who);
	}

	public void AddSpheresLink(Spoint who)
	{
		if ((siEdges==null))
			siEdges=new Vector(10,10);
		siEdges.addElement(who);
	}

	//Walks outward along the x-ordered list until the x distance exceeds the best found
	Spoint FindClosest()
	{
		Spoint prox;
		Spoint l,r;
		double bound;
		double distFound;

		// A neighbour in the list seeds the bound; a point alone in the list has no closest and
		// gets null.
		if (prev != null)
			prox = prev;
		else
			if (next != null)
				prox = next;
			else
				return null;

		l = prev;
		r = next;

		bound = SquareDistance(prox);

		while ((l != null) || (r != null))
		{
			if (l != null)
			{
				distFound = SquareDistance(l);
				if (distFound < bound)
				{
					bound = distFound;
					prox = l;
				}

				// Scanning stops once the squared x gap alone reaches the best squared distance.
				// For example, with bound 4 and an x gap of 3, 9 is not below 4, so no farther
				// point can win.
				if( (( x-l.x)*( x-l.x)) < bound)
					l = l.prev;
				else
					l = null;
			}

			if (r != null)
			{
				distFound = SquareDistance(r);
				if (distFound < bound)
				{
					bound = distFound;
					prox = r;
				}

				if( (( x-r.x)*( x-r.x)) < bound)
					r = r.next;
				else
					r = null;
			}
		}
		return prox;
	}

	double SquareDistance(Spoint other)
	{
		// Squared to avoid a square root; the ordering of distances is the same.
		return ( (other.x - x)*(other.x - x)+(other.y-y)*(other.y-y));
	}

	public double distance(Spoint other)
	{
		return Math.sqrt( SquareDistance(other) );
	}

	public Spoint add(Spoint other)
	{	return new Spoint(x+other.x,y+other.y);
	}


	public Spoint subtract(Spoint other)
	{
		return new Spoint(x-other.x,y-other.y);
	}

	public String toString()
	{
		return java.lang.Double.toString(x)+","+java.lang.Double.toString(y);
	}

	//Handy for finding normals.. etc
	double Norm()
	{
		return Math.sqrt(x * x + y * y);
	}

	public Spoint scale(double byWhat)
	{
		return new Spoint(byWhat * x, byWhat * y);
	}

	/**
	 * Rotates 90 degrees counter-clockwise: (1,0) becomes (0,1).
	 */
	public Spoint NormalRight()
	{
		return new Spoint(-y,x);
	}

	/**
	 * Rotates 90 degrees clockwise: (1,0) becomes (0,-1).
	 */
	public Spoint normalLeft()
	{
		return new Spoint(y,-x);
	}

	public Spoint Normalize()
	{
		// A zero vector gives NaN components, because 1/0 is infinite.
		return scale( 1/Norm() );
	}

	public Spoint Average(Spoint other)
	{
		return new Spoint( (x+other.x)/2 , (y+other.y)/2);
	}

	public Spoint Negate()
	{
		return new Spoint(-x,-y);
	}

/*
Intersection of two infinite lines given by a base point and a direction vector.
returns null for parallel lines.
A vertical line crossing a horizontal one is handled as a special case.
*/
	public static Spoint infiniteLineIntersection(Spoint base1,Spoint v1,Spoint base2,Spoint v2)
	{
		double m1, m2,c1,c2, ix, iy;

		//check for edge condition: intersecting horizontal and vertical lines
		if ((v1.x == 0)&&(v2.y ==0))
			return new Spoint(base1.x,base2.y);
		if ((v1.y == 0)&&(v2.x ==0))
			return new Spoint(base2.x,base1.y);

		//begin general case
		if (v1.x != 0)
			m1 = v1.y/v1.x;
		else
			m1 = 0;

		if(v2.x != 0)
			m2 = v2.y/v2.x;
		else
			m2 = 0;

		if(m1 == m2)
			return null; //Parallel lines  OR   only one directed vector

		c1 = base1.y - m1 * base1.x;
		c2 = base2.y - m2 * base2.x;

		// For y=x (m1=1, c1=0) and y=-x+2 (m2=-1, c2=2): ix=2/2=1 and iy=1.
		ix = (c2-c1)/(m1-m2);
		iy = m1 * ix + c1;

		// On a vertical line x is fixed, so y is taken from the other line's equation.
		if (v1.x == 0) //VERTICAL
			return new Spoint(base1.x,base1.x*m2+c2);
		if (v2.x == 0) //VERTICAL
			return new Spoint(base2.x,base2.x*m1+c1);


		return new Spoint(ix, iy);

	}

	public static Spoint Polar2Vect(double r,double theta) {//theta in degrees
		double thetaR;
		double nx,ny;
		// A negative angle is wrapped once, so -90 becomes 270. The signs are then set by
		// quadrant, from absolute values.
		if (theta < 0)
			theta +=360;
		thetaR = Deg2Rad(theta);
		nx = Math.abs(r * Math.cos(thetaR));
		ny = Math.abs(r * Math.sin(thetaR));

		if((theta >= 90)&&(theta <= 270))
			nx =-nx;
		if(theta >= 180)
			ny =-ny;

		return new Spoint(nx,ny);
	}

	private static double Vect2Polar(Spoint vect) {//theta in degrees
		double theta;
		if (vect.x ==0) {
			if (vect.y > 0)
				theta = 90;
			else if(vect.y < 0)
				theta = 270;
			else
				theta = 0;
		}
		else
		{
			// atan gives -90..90. Adding 180 for negative x and 360 for negative results maps it
			// to [0,360); (-1,-1) gives 45+180=225.
			theta =Rad2Deg(Math.atan(vect.y/vect.x));

			if (vect.x<0)
				theta += 180;
			if (theta < 0)
				theta +=360;
		}

		return theta;
	}

	public static double angleBetweenPoints(Spoint a,Spoint b,Spoint c) {//theta in degrees
		Spoint vectBA,vectBC;
		double theta;

		vectBA = a.subtract(b);
		vectBC = c.subtract(b);

		// The difference is folded into 0..180, so the order of a and c does not matter: 350 and
		// 10 give 340, folded to 20.
		theta = Vect2Polar(vectBA) - Vect2Polar(vectBC);
		if (theta<0)
			theta +=360;
		if (theta>180)
			theta = 360-theta;

		return theta;
	}


	private static double Deg2Rad(double a) {
		return a*Math.PI/180;
	}


	private static double Rad2Deg(double a) {
		return a*180/Math.PI;
	}

}
