/*
 * A list type built on ArrayList that parses a JSON-like array text into elements with
 * JSONTokener, writes itself back as JSON or plain text, pages, de-duplicates and sorts its
 * elements. When written out, string elements pass through Line.stringToValue, so numeric and
 * boolean strings print unquoted. Sorting Line elements works by writing a sort spec into each
 * compared Line and calling its compareTo. sortLine therefore needs sortBy set first, and
 * sortLineInGroup combines it with the group fields.
 */
package org.zalmevia.android.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * dmo Data Model Object List
 */


public class List<V> extends ArrayList<V> {
	private static final long serialVersionUID = 1L;
	/**
	 * Same field spec format that Line.setSortBy takes, for example "name, date desc"; empty means
	 * not set.
	 */
	private String sortBy = "";

	public List() {
		// This is a process-wide system property, and only this no-argument constructor sets it.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
	}

	public List(String json) {
		// A null or empty text leaves the list empty without parsing.
		if (!Validator.isEmpty(json)) {
			JSONTokener x = new JSONTokener(json);
			init(x);
		}
	}

	public List(Collection list) {
		super();
		this.addAll(list);
	}

	public List(JSONTokener x) {
		init(x);
	}

	public List(V... items) {
		for (V item : items) {
			super.add(item);
		}
	}

	public static final void main(String[] args) {
		List<Integer> list = new List("[123,000345,000,'000123','xxx']");
		System.out.println(list.toJSON());
	}

	public void add(V... items) {
		for (V item : items) {
			super.add(item);
		}
	}

	public boolean has(Object item) {
		return this.contains(item);
	}

	private void init(JSONTokener x) {
		char q;
		try {
			char c = x.nextClean();
			// Both "[...]" and "(...)" are accepted, and the closing bracket must match the
			// opening one.
			if (c == '[') {
				q = ']';
			} else if (c == '(') {
				q = ')';
			} else {
				throw x.syntaxError("A JSON text must start with '['");
			}
			if (x.nextClean() != ']') {
				x.back();
				for (;;) {
					// A comma where a value should be records a missing element as null, so
					// "[1,,2]" gives 1, null, 2.
					if (x.nextClean() == ',') {
						x.back();
						super.add(null);
					} else {
						x.back();
						super.add((V) x.nextValue());
					}
					char c1 = x.nextClean();
					switch (c1) {
						case ',':
						case ';':
							// A trailing separator before ']' is tolerated, so "[1,2,]" gives two
							// elements.
							if (x.nextClean() == ']') {
								return;
							}
							x.back();
							break;
						case ']':
						case ')':
							// A mismatched closer such as "(1]" is a syntax error.
							if (q != c1) {
								throw x.syntaxError("Expected a '" + q + "'");
							}
							return;
						default:
							throw x.syntaxError("Expected a ',' or ']'");
					}
				}
			}
		} catch (Exception ex) {
			// Parse errors are logged, not thrown, and elements read before the error stay in the
			// list.
			Debug.error("Error to convert json to List.\n", ex);
		}
	}

	public String toJSON() {
		StringBuilder ret = new StringBuilder();
		ret.append("[");
		for (int i = 0; i < this.size(); i++) {
		  if (i> 0) {
		    ret.append(",");
		  }
		  Object value = this.get(i);
			if (value instanceof String) {
				// A numeric, boolean or "null" string prints as its value, so "5" writes 5 while
				// "xxx" writes "xxx". Backslash and quote are escaped, a line feed becomes <CRLF>,
				// CR is dropped and a tab becomes <TAB>.
				value = Line.stringToValue((String) get(i));
				if (value instanceof String) {
					String strValue = ((String) value).replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"").replaceAll("\n", "<CRLF>").replaceAll("\r", "").replaceAll("\t", "<TAB>");
					ret.append('"').append(strValue).append('"');
				} else {
					ret.append(value);
				}
			} else {
			  if (value instanceof List) {
			    ret.append(((List)value).toJSON());
			  } else if (value instanceof Line) {
          ret.append(((Line)value).toJSON());
        } else {
          ret.append(value);
        }
			}
		}
		ret.append("]");
		return ret.toString();
	}

	/**
	 * Unlike toJSON, nested List and Line elements are written with their own toString.
	 */
	public String toString() {
	  StringBuilder ret = new StringBuilder();
		ret.append("[");
		for (int i = 0; i < this.size(); i++) {
		  if (i> 0) {
		    ret.append(",");
		  }
      Object value = this.get(i);
      if (value instanceof String) {
        value = Line.stringToValue((String) get(i));
        if (value instanceof String) {
          String strValue = ((String) value).replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"").replaceAll("\n", "<CRLF>").replaceAll("\r", "").replaceAll("\t", "<TAB>");
          ret.append('"').append(strValue).append('"');
        } else {
          ret.append(value);
        }
      } else {
        ret.append(value);
      }
    }
		ret.append("]");
		return ret.toString();
	}

	public String toText() {
		StringBuilder ret = new StringBuilder();

		// Elements are joined by line feeds with no trailing one; a null element prints as "null".
		for (int i = 0; i < this.size(); i++) {
			if (i > 0) {
				ret.append("\n");
			}
			ret.append(this.get(i));
		}

		return ret.toString();
	}
	
	public String toSingleText() {
		StringBuilder ret = new StringBuilder();

		for (int i = 0; i < this.size(); i++) {
			ret.append(this.get(i));
		}

		return ret.toString();
	}

	/**
	 * 
	 * @param pageNumber
	 *            从1开始
	 * @param pageSize
	 * @return 该页的元素
	 */
	public List<V> pageList(int pageNumber, int pageSize) {
		// pageNumber counts from 1. With 25 elements, page 3 of size 10 gives skip 20 and n =
		// min(30, 25) = 25, so elements 20 to 24; a page past the end gives an empty list.
		int skip = (pageNumber - 1) * pageSize;
		int n = Math.min(skip + pageSize, this.size());
		List<V> ret = new List<V>();
		for (int i = skip; i < n; i++) {
			ret.add(this.get(i));
		}
		return ret;
	}

	public void sort(final Comparator comparator) {
		// A snapshot array is sorted and the list refilled. Arrays.sort on objects is stable, so
		// equal elements keep their order, and sortLineInGroup depends on this.
		Object[] array = this.toArray();
		Arrays.sort(array, comparator);
		clear();
		for (Object item : array) {
			add((V) item);
		}
	}

	public void sortLine() {
		if (Validator.isEmpty(sortBy)) {
			Debug.bug("list.sortLine() must set list.sortBy.");
		} else {
			// Each compared Line has its own sortBy overwritten with the list's. Any pair with a
			// non-Line element compares equal.
			this.sort(new Comparator<V>() {
				@Override
				public int compare(V v1, V v2) {
					int c = 0;
					if (v1 instanceof Line && v2 instanceof Line) {
						((Line) v1).setSortBy(sortBy);
						((Line) v2).setSortBy(sortBy);
						c = ((Line) v1).compareTo((Line) v2);
					}
					return c;
				}
			});
		}
	}

	/**
	 * 按分组字段 inGroup 排序 Line 元素，并在每个 Line 中写入 "_g"（组内从1开始的序号），
	 * 然后按 "_g" 和 sortBy 重新排序。
	 */
	public void sortLineInGroup(String inGroup) {
		// The first pass sorts by the group fields, then by sortBy, so members of one group become
		// adjacent.
		String inGroupBy = Validator.isEmpty(sortBy) ? inGroup : inGroup + ", " + sortBy;
		
		this.sort(new Comparator<V>() {
			@Override
			public int compare(V v1, V v2) {
				int c;
				if (v1 instanceof Line && v2 instanceof Line) {
					((Line) v1).setSortBy(inGroupBy);
					((Line) v2).setSortBy(inGroupBy);
					c = ((Line) v1).compareTo((Line) v2);
				} else {
					c = 0;
				}
				return c;
			}
		});
		String lastInGroup = "";
		int igid = 1;
		// The asc and desc words are stripped to leave bare field names.
		String[] pair = inGroup.replaceAll(" desc", "").replaceAll(" asc", "").split(",");
		for (Iterator it = this.iterator(); it.hasNext();) {
			V v = (V) it.next();
			if (v instanceof Line) {
				Line line = (Line) v;
				// The group key joins the field values, each followed by "_", with missing fields
				// empty; a city of "A" gives "A_".
				StringBuilder thisInGroup = new StringBuilder();
				for (String key : pair) {
					key = key.trim();
					String kv = "";
					if (line.has(key)) {
						kv = line.get(key).toString();
					}
					thisInGroup.append(kv).append("_");
				}
				// Numbering restarts at 1 whenever the key changes, so adjacent keys A, A, B get
				// _g values 1, 2, 1.
				if (thisInGroup.toString().equals(lastInGroup)) {
					igid++;
				} else {
					lastInGroup = thisInGroup.toString();
					igid = 1;
				}
				line.put("_g", igid);
			}
		}
		// The second pass orders by _g, so the first member of every group comes first, then every
		// second member. With no sortBy, A, A, B ends as A(1), B(1), A(2), because the stable sort
		// keeps group order among equal _g values.
		final String igSortBy = Validator.isEmpty(sortBy) ? "_g" : "_g, " + sortBy;
		this.sort(new Comparator<V>() {
			@Override
			public int compare(V v1, V v2) {
				int c = 0;
				if (v1 instanceof Line && v2 instanceof Line) {
					((Line) v1).setSortBy(igSortBy);
					((Line) v2).setSortBy(igSortBy);
					c = ((Line) v1).compareTo((Line) v2);
				}
				return c;
			}
		});

	}
	public void sortAsc() {
	  this.sort(new Comparator<V>() {
      @Override
      public int compare(V v1, V v2) {
        int c = 0;
        // Elements must be mutually Comparable. A null element sorts first, and a non-Comparable
        // first argument compares equal.
        if (v1 == null || v2 == null) {
          c = v1 == v2 ? 0 : (v1 == null ? -1 : 1);
        } else if (v1 instanceof Comparable) {
          c = ((Comparable) v1).compareTo((Comparable) v2);
        }
        return c;
      }
    });
	}

  public void sortDesc() {
    this.sort(new Comparator<V>() {
      @Override
      public int compare(V v1, V v2) {
        int c = 0;
        // A null element sorts last.
        if (v1 == null || v2 == null) {
          c = v1 == v2 ? 0 : (v1 == null ? 1 : -1);
        } else if (v1 instanceof Comparable) {
          c = ((Comparable) v2).compareTo((Comparable) v1);
        }
        return c;
      }
    });
  }

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public String getSortBy() {
		return sortBy;
	}
	
	public void uniq() {
	  // A Line serves as a hash set. The first occurrence of each item, by equals and hashCode, is
	  // kept and later ones are removed in place.
	  Line<V, Boolean> dict = new Line<V, Boolean>();
	  for (Iterator<V> it = this.iterator(); it.hasNext();) {
	    V item = it.next(); 
	    if (dict.has(item)) {
	      it.remove();
	    } else {
	      dict.put(item, true);
	    }
	  } 
	}
	
  public void sortRandom() {
    // Every order is equally likely. A random comparator breaks the sort's contract and favours
    // the original order.
    Collections.shuffle(this);
  }

}
