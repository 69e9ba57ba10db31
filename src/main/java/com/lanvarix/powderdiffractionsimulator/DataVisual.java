package com.lanvarix.powderdiffractionsimulator;

/**
 * What the 3D view needs per element, hydrogen at index 0: symbols, covalent radii (for bonds)
 * and atomic radii (for the spheres) in angstrom, and the display colour. Radii and colours come
 * from the npm packages @chemistry/elements 3.6.5 and periodic-table 0.0.8; where the latter has
 * no atomic radius, the covalent one stands in.
 */
public class DataVisual {
    /** Bohr per angstrom. */
    static final double Angs2BohrFactor = 1.889725989;

    static String[] elementSymbols = {"H","He","Li","Be","B","C","N","O","F","Ne","Na","Mg","Al","Si","P","S","Cl","Ar","K","Ca","Sc","Ti","V","Cr","Mn","Fe","Co","Ni","Cu","Zn","Ga","Ge","As","Se","Br","Kr","Rb","Sr","Y","Zr","Nb","Mo","Tc","Ru","Rh","Pd","Ag","Cd","In","Sn","Sb","Te","I","Xe","Cs","Ba","La","Ce","Pr","Nd","Pm","Sm","Eu","Gd","Tb","Dy","Ho","Er","Tm","Yb","Lu","Hf","Ta","W","Re","Os","Ir","Pt","Au","Hg","Tl","Pb","Bi","Po","At","Rn","Fr","Ra","Ac","Th","Pa","U","Np","Pu","Am","Cm","Bk","Cf","Es","Fm","Md","No","Lr","Rf","Db","Sg","Bh","Hs","Mt","Ds","Rg","Cn","Nh","Fl","Mc","Lv","Ts","Og"};
    static String[] covalentRadius = {"0.37","0.32","1.34","0.90","0.82","0.77","0.75","0.73","0.71","0.69","1.54","1.30","1.18","1.11","1.06","1.02","0.99","0.97","1.96","1.74","1.44","1.36","1.25","1.27","1.39","1.25","1.26","1.21","1.38","1.31","1.26","1.22","1.19","1.16","1.14","1.10","2.11","1.92","1.62","1.48","1.37","1.45","1.56","1.26","1.35","1.31","1.53","1.48","1.44","1.41","1.38","1.35","1.33","1.30","2.25","1.98","1.69","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.50","1.38","1.46","1.59","1.28","1.37","1.28","1.44","1.49","1.48","1.47","1.46","1.60","1.60","1.45","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.36","1.43","1.62","1.75","1.65","1.57"};
    static String[] atomicRadius = {"0.37","0.32","1.34","0.90","0.82","0.77","0.75","0.73","0.71","0.69","1.54","1.30","1.18","1.11","1.06","1.02","0.99","0.97","1.96","1.74","1.44","1.36","1.25","1.27","1.39","1.25","1.26","1.21","1.38","1.31","1.26","1.22","1.19","1.16","1.14","1.10","2.11","1.92","1.62","1.48","1.37","1.45","1.56","1.26","1.35","1.31","1.53","1.48","1.44","1.41","1.38","1.35","1.33","1.30","2.25","1.98","1.69","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.50","1.38","1.46","1.59","1.28","1.37","1.28","1.44","1.49","1.48","1.47","1.46","1.60","1.60","1.45","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.60","1.36","1.43","1.62","1.75","1.65","1.57"};
    static final int[] elementColors = {0xFFFFFF,0xD9FFFF,0xCC80FF,0xC2FF00,0xFFB5B5,0x909090,0x3050F8,0xFF0D0D,0x90E050,0xB3E3F5,0xAB5CF2,0x8AFF00,0xBFA6A6,0xF0C8A0,0xFF8000,0xFFFF30,0x1FF01F,0x80D1E3,0x8F40D4,0x3DFF00,0xE6E6E6,0xBFC2C7,0xA6A6AB,0x8A99C7,0x9C7AC7,0xE06633,0xF090A0,0x50D050,0xC88033,0x7D80B0,0xC28F8F,0x668F8F,0xBD80E3,0xFFA100,0xA62929,0x5CB8D1,0x702EB0,0x00FF00,0x94FFFF,0x94E0E0,0x73C2C9,0x54B5B5,0x3B9E9E,0x248F8F,0x0A7D8C,0x006985,0xC0C0C0,0xFFD98F,0xA67573,0x668080,0x9E63B5,0xD47A00,0x940094,0x429EB0,0x57178F,0x00C900,0x70D4FF,0xFFFFC7,0xD9FFC7,0xC7FFC7,0xA3FFC7,0x8FFFC7,0x61FFC7,0x45FFC7,0x30FFC7,0x1FFFC7,0x00FF9C,0x00E675,0x00D452,0x00BF38,0x00AB24,0x4DC2FF,0x4DA6FF,0x2194D6,0x267DAB,0x266696,0x175487,0xD0D0E0,0xFFD123,0xB8B8D0,0xA6544D,0x575961,0x9E4FB5,0xAB5C00,0x754F45,0x428296,0x420066,0x007D00,0x70ABFA,0x00BAFF,0x00A1FF,0x008FFF,0x0080FF,0x006BFF,0x545CF2,0x785CE3,0x8A4FE3,0xA136D4,0xB31FD4,0xB31FBA,0xB30DA6,0xBD0D87,0xC70066,0xCC0059,0xD1004F,0xD90045,0xE00038,0xE6002E,0xEB0026,0xFF1493,0xFF1494,0xFF1495,0xD90045,0xD1004F,0xCC0059,0xC70066,0xBD0D87,0xB30DA6};

    /** The element's colour as red, green and blue between 0 and 1. */
    static float[] getColorRGB(int index) {
        int rgb = elementColors[index];
        return new float[]{((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f};
    }
}
