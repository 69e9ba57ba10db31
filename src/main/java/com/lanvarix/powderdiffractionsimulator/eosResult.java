/*
 * Fits three equations of state (Murnaghan, Birch-Murnaghan and Vinet) to the energy-volume points
 * held in the static lists xArrayList and yArrayList, and shows each fit's parameters and curve.
 * onCreate first sets the starting Emin and volume from the data, then runs the three calculate
 * methods. Each of these wraps the points with weight 1.0 and passes them to a commons-math
 * AbstractCurveFitter subclass. That subclass builds a least-squares problem from a
 * ParametricUnivariateFunction, whose value and gradient supply the model and its Jacobian. Fitted
 * values land in per-model fields, which onCreate then prints and samples into 101-point curves
 * drawn over the raw points.
 */
package com.lanvarix.powderdiffractionsimulator;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.PointsGraphSeries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.math3.analysis.ParametricUnivariateFunction;
import org.apache.commons.math3.fitting.AbstractCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoint;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresBuilder;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresProblem;
import org.apache.commons.math3.linear.DiagonalMatrix;

import static com.lanvarix.powderdiffractionsimulator.eosDataEntry.xArrayList;
import static com.lanvarix.powderdiffractionsimulator.eosDataEntry.yArrayList;

public class eosResult extends AppCompatActivity {

    /**
     * Shared starting Emin and volume for all three fitters; getProblem reads them when fit runs,
     * so they must be set before any calculate method is called.
     */
    double EminInitialGuess, VminInitialGuess;

    /**
     * Fitted results for each model, in the same order as the parameter arrays: index 0 Emin, 1 B,
     * 2 Vmin, 3 Bprime.
     */
    double MurnaghanEmin,MurnaghanB,MurnaghanVmin,MurnaghanBprime;
    double BirchMurnaghanEmin,BirchMurnaghanB,BirchMurnaghanVmin,BirchMurnaghanBprime;
    double VinetEmin,VinetB,VinetVmin,VinetBprime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eos_result);

        // Collections.min throws on an empty list. indexOf returns the first match, so if two
        // points share the lowest energy, the volume of the earlier one is used. For example, y =
        // [-3.1, -3.4, -3.2] with x = [10, 11, 12] gives guesses -3.4 and 11.
        EminInitialGuess = Collections.min(yArrayList);
        VminInitialGuess = xArrayList.get(yArrayList.indexOf(EminInitialGuess));

        // These calls must come after the two guesses above and before any text or graph setup
        // below, which reads the fitted fields.
        calculateMEOS();
        calculateBMEOS();
        calculateVEOS();

        TextView mEOSResultTextView = findViewById(R.id.murnaghanEOS_Result);
        TextView bMEOSResultTextView = findViewById(R.id.birchMurnaghanEOS_Result);
        TextView vEOSResultTextView = findViewById(R.id.vinetEOS_Result);

        GraphView graphmEOS = findViewById(R.id.graphMEOS);
        GraphView graphBMEOS = findViewById(R.id.graphBMEOS);
        GraphView graphVEOS = findViewById(R.id.graphVEOS);
        Button mEOSGraphShareButton = findViewById(R.id.mEOSGraphShareButton);

        GridLabelRenderer glrEOS =
                graphmEOS.getGridLabelRenderer();
        glrEOS.setHorizontalAxisTitle("Volume");
        glrEOS.setVerticalAxisTitle("Energy");
        GridLabelRenderer glrBMEOS =
                graphBMEOS.getGridLabelRenderer();
        glrBMEOS.setHorizontalAxisTitle("Volume");
        glrBMEOS.setVerticalAxisTitle("Energy");
        GridLabelRenderer glrVEOS =
                graphVEOS.getGridLabelRenderer();
        glrVEOS.setHorizontalAxisTitle("Volume");
        glrVEOS.setVerticalAxisTitle("Energy");

        mEOSResultTextView.setText("Emin:\t"+MurnaghanEmin+"\n");
        // The fitted B is scaled by a fixed factor of about 2179.87 before printing with a GPa
        // label; a fitted B of 0.05 would show as roughly 109 GPa.
        mEOSResultTextView.append("K (Bulk Modulus):\t"+ MurnaghanB*13.605693009*1.6021766208*100 +" GPa\n");
        mEOSResultTextView.append("Vo (Eqbm. Volume (A)):\t"+MurnaghanVmin+"\n");
        mEOSResultTextView.append("K' (Derivative of bulk modulus):\t"+MurnaghanBprime+"\n");
        // The sampling helpers take (Emin, Vmin, B, Bprime), which is a different order from the
        // fields and the parameter array, so arguments must be passed in this order.
        LineGraphSeries<DataPoint> mEOSSeries = new LineGraphSeries<>(fittedMEOS(MurnaghanEmin,MurnaghanVmin,MurnaghanB,MurnaghanBprime));

        // A single points series is built once and added to all three graphs.
        PointsGraphSeries<DataPoint> experimentalPointsSeries = new PointsGraphSeries<>(experimentalDataPoints());
        graphmEOS.addSeries(mEOSSeries);
        graphmEOS.addSeries(experimentalPointsSeries);
        graphmEOS.setVisibility(View.VISIBLE);

        //Set limits
        graphmEOS.getViewport().setScalable(true);
        graphmEOS.getViewport().setScrollable(true);
        graphmEOS.getViewport().setScalableY(true);
        graphmEOS.getViewport().setScrollableY(true);

        // With manual bounds, the visible x range runs from the first to the last listed volume
        // plus 0.1; this only spans the data if the x list is in ascending order.
        graphmEOS.getViewport().setXAxisBoundsManual(true);

        graphmEOS.getViewport().setMaxX(xArrayList.get(xArrayList.size()-1)+0.1);
        graphmEOS.getViewport().setMinX(xArrayList.get(0));

        graphmEOS.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        // Shares a snapshot of the Murnaghan graph only; the other two graphs have no share button
        // here.
        mEOSGraphShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                graphmEOS.takeSnapshotAndShare(eosResult.this,"Murnaghan EOS Graph","M-EOS Snapshot");
            }
        });

        bMEOSResultTextView.setText("Emin:\t"+BirchMurnaghanEmin+"\n");
        bMEOSResultTextView.append("K (Bulk Modulus):\t"+ BirchMurnaghanB*13.605693009*1.6021766208*100 +" GPa\n");
        bMEOSResultTextView.append("Vo (Eqbm. Volume (A)):\t"+BirchMurnaghanVmin+"\n");
        bMEOSResultTextView.append("K' (Derivative of bulk modulus):\t"+BirchMurnaghanBprime+"\n");
        LineGraphSeries<DataPoint> bMEOSSeries = new LineGraphSeries<>(fittedBMEOS(BirchMurnaghanEmin,BirchMurnaghanVmin,BirchMurnaghanB,BirchMurnaghanBprime));
        graphBMEOS.addSeries(bMEOSSeries);
        graphBMEOS.addSeries(experimentalPointsSeries);
        graphBMEOS.setVisibility(View.VISIBLE);

        //Set limits
        graphBMEOS.getViewport().setScalable(true);
        graphBMEOS.getViewport().setScalableY(true);
        graphBMEOS.getViewport().setMaxX(xArrayList.get(xArrayList.size()-1)+0.1);
        graphBMEOS.getViewport().setMinX(xArrayList.get(0));

        vEOSResultTextView.setText("Emin:\t"+VinetEmin+"\n");
        vEOSResultTextView.append("K (Bulk Modulus):\t"+ VinetB*13.605693009*1.6021766208*100 +" GPa\n");
        vEOSResultTextView.append("Vo (Eqbm. Volume (A)):\t"+VinetVmin+"\n");
        vEOSResultTextView.append("K' (Derivative of bulk modulus):\t"+VinetBprime+"\n");
        LineGraphSeries<DataPoint> vEOSSeries = new LineGraphSeries<>(fittedVEOS(VinetEmin,VinetVmin,VinetB,VinetBprime));
        graphVEOS.addSeries(vEOSSeries);
        graphVEOS.addSeries(experimentalPointsSeries);
        graphVEOS.setVisibility(View.VISIBLE);

        //Set limits
        graphVEOS.getViewport().setScalable(true);
        graphVEOS.getViewport().setScalableY(true);
        graphVEOS.getViewport().setMaxX(xArrayList.get(xArrayList.size()-1)+0.1);
        graphVEOS.getViewport().setMinX(xArrayList.get(0));


    }
    /**
     * Every point gets weight 1.0, so all residuals count equally. The x and y lists are read by
     * the same index, so y must be at least as long as x. The array returned by fit holds the
     * fitted parameters, not a guess, in the Murnaghan parameter order.
     */
    void calculateMEOS(){
        ArrayList<WeightedObservedPoint> obs = new ArrayList<>();

        MurnaghanFitter murnaghanFitter = new MurnaghanFitter();

        for(int i=0;i<xArrayList.size();i++)
            obs.add(new WeightedObservedPoint(1.0,xArrayList.get(i),yArrayList.get(i)));

        double []initialGuess = murnaghanFitter.fit(obs);

        MurnaghanEmin = initialGuess[0];
        MurnaghanB = initialGuess[1];
        MurnaghanVmin = initialGuess[2];
        MurnaghanBprime = initialGuess[3];

    }
    /**
     * Same flow as calculateMEOS, but with the Birch-Murnaghan fitter and fields.
     */
    void calculateBMEOS(){
        ArrayList<WeightedObservedPoint> obs = new ArrayList<>();

        BirchMurnaghanFitter birchMurnaghanFitter = new BirchMurnaghanFitter();

        for(int i=0;i<xArrayList.size();i++)
            obs.add(new WeightedObservedPoint(1.0,xArrayList.get(i),yArrayList.get(i)));

        double []initialGuess = birchMurnaghanFitter.fit(obs);

        BirchMurnaghanEmin = initialGuess[0];
        BirchMurnaghanB = initialGuess[1];
        BirchMurnaghanVmin = initialGuess[2];
        BirchMurnaghanBprime = initialGuess[3];

    }

    /**
     * Same flow as calculateMEOS, but with the Vinet fitter and fields.
     */
    void calculateVEOS(){
        ArrayList<WeightedObservedPoint> obs = new ArrayList<>();

        VinetFitter vinetFitter = new VinetFitter();

        for(int i=0;i<xArrayList.size();i++)
            obs.add(new WeightedObservedPoint(1.0,xArrayList.get(i),yArrayList.get(i)));

        double []initialGuess = vinetFitter.fit(obs);

        VinetEmin = initialGuess[0];
        VinetB = initialGuess[1];
        VinetVmin = initialGuess[2];
        VinetBprime = initialGuess[3];

    }

    /**
     * fit calls getProblem, runs the library's least-squares optimizer on the problem and returns
     * the optimal point. As an inner class, it reads the activity's initial-guess fields. With the
     * evaluation and iteration caps set to Integer.MAX_VALUE, stopping is left to the optimizer's
     * convergence check.
     */
    public class MurnaghanFitter extends AbstractCurveFitter {
        @Override
        protected LeastSquaresProblem getProblem(Collection<WeightedObservedPoint> points) {
            int len = points.size();
            double[] target  = new double[len];
            double[] weights = new double[len];
            // The start vector follows the parameter order Emin, B, Vmin, Bprime. A starting
            // Bprime of 5 keeps away from 0 and 1, where the Murnaghan terms divide by zero.
            double[] initialGuess = new double[]{EminInitialGuess, 0.050d, VminInitialGuess,5d};

            int i = 0;
            for(WeightedObservedPoint point : points) {
                target[i]  = point.getY();
                weights[i] = point.getWeight();
                i += 1;
            }

            // Evaluates the model at each point's x to give predicted energies, and stacks the
            // gradient arrays as Jacobian rows, so both come from Murnaghan's value and gradient.
            AbstractCurveFitter.TheoreticalValuesFunction model = new
                    AbstractCurveFitter.TheoreticalValuesFunction(new Murnaghan(),
                    points);

            return new LeastSquaresBuilder().
                    maxEvaluations(Integer.MAX_VALUE).
                    maxIterations(Integer.MAX_VALUE).
                    start(initialGuess).
                    target(target).
                    weight(new DiagonalMatrix(weights)).
                    model(model.getModelFunction(), model.getModelFunctionJacobian()).
                    build();
        }
    }

    /**
     * Builds the same problem as MurnaghanFitter, with the same starting vector, but around the
     * Birch-Murnaghan model.
     */
    public class BirchMurnaghanFitter extends AbstractCurveFitter {
        @Override
        protected LeastSquaresProblem getProblem(Collection<WeightedObservedPoint> points) {
            int len = points.size();
            double[] target  = new double[len];
            double[] weights = new double[len];
            double[] initialGuess = new double[]{EminInitialGuess, 0.050d, VminInitialGuess,5d};

            int i = 0;
            for(WeightedObservedPoint point : points) {
                target[i]  = point.getY();
                weights[i] = point.getWeight();
                i += 1;
            }

            AbstractCurveFitter.TheoreticalValuesFunction model = new
                    AbstractCurveFitter.TheoreticalValuesFunction(new BirchMurnaghan(),
                    points);

            return new LeastSquaresBuilder().
                    maxEvaluations(Integer.MAX_VALUE).
                    maxIterations(Integer.MAX_VALUE).
                    start(initialGuess).
                    target(target).
                    weight(new DiagonalMatrix(weights)).
                    model(model.getModelFunction(), model.getModelFunctionJacobian()).
                    build();
        }
    }

    /**
     * Builds the same problem as MurnaghanFitter, with the same starting vector, but around the
     * Vinet model.
     */
    public class VinetFitter extends AbstractCurveFitter {
        @Override
        protected LeastSquaresProblem getProblem(Collection<WeightedObservedPoint> points) {
            int len = points.size();
            double[] target  = new double[len];
            double[] weights = new double[len];
            double[] initialGuess = new double[]{EminInitialGuess, 0.050d, VminInitialGuess,5d};

            int i = 0;
            for(WeightedObservedPoint point : points) {
                target[i]  = point.getY();
                weights[i] = point.getWeight();
                i += 1;
            }
            AbstractCurveFitter.TheoreticalValuesFunction model = new
                    AbstractCurveFitter.TheoreticalValuesFunction(new Vinet(),
                    points);

            return new LeastSquaresBuilder().
                    maxEvaluations(Integer.MAX_VALUE).
                    maxIterations(Integer.MAX_VALUE).
                    start(initialGuess).
                    target(target).
                    weight(new DiagonalMatrix(weights)).
                    model(model.getModelFunction(), model.getModelFunctionJacobian()).
                    build();
        }
    }
    /**
     * E(V) = Emin + B·V0·[(V/V0)^(1−B′)/(B′(B′−1)) + (V/V0)/B′ − 1/(B′−1)]. At V = V0 the bracket
     * is (1 + (B′−1) − B′)/(B′(B′−1)) = 0, so E = Emin. B′ of 0 or 1 divides by zero.
     */
    class Murnaghan implements ParametricUnivariateFunction {
        @Override
        public double value(double x, double... parameters) {
            double Emin = parameters[0];
            double B = parameters[1];
            double Vmin = parameters[2];
            double Bprime = parameters[3];

            double E = Emin + (B*Vmin)*( (1/(Bprime*(Bprime-1)))*Math.pow((x/Vmin),1-Bprime) + (1.0/Bprime)*(x/Vmin) - (1.0/(Bprime-1)));
            return E;
        }

        @Override
        public double[] gradient(double x, double... parameters) {
            double Emin = parameters[0];
            double B = parameters[1];
            double Vmin = parameters[2];
            double Bprime = parameters[3];


            double[] grad = new double[4];
            grad[0] = 1.0;
            // E is linear in B, so this partial is simply the bracket times Vmin.
            grad[1] = ((1/(Bprime*(Bprime-1)))*Math.pow((x/Vmin),1-Bprime) + (1.0/Bprime)*(x/Vmin) - (1.0/(Bprime-1)))*Vmin;

            // Product rule: the derivative of the bracket with respect to Vmin, scaled by B·Vmin,
            // plus the bracket times B, which comes from differentiating the B·Vmin prefactor.
            grad[2] = (B*Vmin)*(-((1-Bprime)*x)*Math.pow((x/Vmin),(-Bprime))/(((Vmin*Vmin)*(Bprime-1))*Bprime) - x/(Vmin*Vmin*Bprime))
                    + ((1/(Bprime*(Bprime-1)))*Math.pow((x/Vmin),1-Bprime) + (1.0/Bprime)*(x/Vmin) - (1.0/(Bprime-1)))*B;


            // Partial with respect to Bprime. The Math.log term comes from differentiating
            // (x/Vmin)^(1−Bprime), so x/Vmin must be positive or the result is NaN.
            grad[3] = (B*Vmin)*((-Math.pow((x/Vmin),1-Bprime)/(Bprime*(Bprime-1)*Bprime))
                    - (x/(Vmin*(Bprime*Bprime))) -
                    (Math.pow((x/Vmin),1-Bprime)/((Bprime-1)*(Bprime-1)*Bprime))
                    - (Math.pow((x/Vmin),1-Bprime)*Math.log(x/Vmin)/(Bprime*(Bprime-1)))
                    + (1/((Bprime-1)*(Bprime-1))));


            return grad;
        }
    }

    /**
     * With η = (V0/V)^(2/3), E = Emin + (9/16)·B·V0·[(η−1)³·B′ + (η−1)²·(6−4η)]. At V = V0, η = 1,
     * so both terms vanish and E = Emin.
     */
    class BirchMurnaghan implements ParametricUnivariateFunction {
        @Override
        public double value(double x, double... parameters) {
            double Emin = parameters[0];
            double B = parameters[1];
            double Vmin = parameters[2];
            double Bprime = parameters[3];

            double E = Emin + B*(9.0/16.0)*Vmin* ( Math.pow((Math.pow((Vmin/x),2.0/3.0) - 1),3) * Bprime
                    +  Math.pow((Math.pow((Vmin/x),2.0/3.0) - 1),2) * (6.0-4.0*Math.pow((Vmin/x),2.0/3.0)) );

            return E;
        }

        @Override
        public double[] gradient(double x, double... parameters) {
            double Emin = parameters[0];
            double B = parameters[1];
            double Vmin = parameters[2];
            double Bprime = parameters[3];

            double[] grad = new double[4];
            grad[0] = 1.0;
            // E is linear in B, so this partial is the model's scaled bracket without B.
            grad[1] = Vmin* (9.0/16.0) * ( Math.pow(Math.pow((Vmin/x),2.0/3.0) - 1,3) * Bprime
                    + (6.0-4.0*Math.pow((Vmin/x),2.0/3.0))* Math.pow(Math.pow((Vmin/x),2.0/3.0) - 1,2));

            // The first line is the bracket times B·9/16, from the V0 prefactor. The rest uses
            // dη/dV0 = (2/3)(V0/x)^(−1/3)/x, which gives the 2B′/x, −(8/3)/x and (4/3)/x factors.
            grad[2] =  B*(9.0/16.0) * ( Math.pow(Math.pow((Vmin/x),2.0/3.0) - 1,3) * Bprime + (6.0-4.0*Math.pow((Vmin/x),2.0/3.0))* Math.pow(Math.pow((Vmin/x),2.0/3.0) - 1,2))

                    + B*(9.0/16.0)*Vmin* ( 2.0*Bprime/x * Math.pow((Vmin/x),-1.0/3.0) * Math.pow(Math.pow((Vmin/x),2.0/3.0) - 1,2)
                    - (8.0/3.0)/x * Math.pow((Vmin/x),-1.0/3.0) * Math.pow(Math.pow((Vmin/x),2.0/3.0) - 1,2)
                    + (4.0/3.0)/x * Math.pow((Vmin/x),-1.0/3.0) * (6.0-4.0*Math.pow((Vmin/x),2.0/3.0)) * (Math.pow((Vmin/x),2.0/3.0) - 1));

            // B′ appears only as a factor on the cubic term, so this partial is that term's
            // coefficient.
            grad[3] = B*(9.0/16.0)*Vmin*Math.pow(Math.pow((Vmin/x),2.0/3.0) - 1,3);

            return grad;
        }
    }

    /**
     * With y = (V/V0)^(1/3), E = Emin + 2·B·V0/(B′−1)²·[2 − (3(B′−1)y + 5 −
     * 3B′)·exp(−1.5(B′−1)(y−1))]. At y = 1 the factor is 2 and the exponential is 1, so E = Emin.
     * B′ = 1 divides by zero.
     */
    class Vinet implements ParametricUnivariateFunction {
        @Override
        public double value(double x, double... parameters) {
            double Emin = parameters[0];
            double B = parameters[1];
            double Vmin = parameters[2];
            double Bprime = parameters[3];

            double E = Emin + (2.0/Math.pow((Bprime-1),2))*B*Vmin*
                    (2.0 - ((3*(Bprime-1)*Math.pow((x/Vmin),1.0/3.0) + 5 - 3*Bprime) * Math.exp((-3.0/2.0)*(Bprime-1)*(Math.pow((x/Vmin),1.0/3.0) - 1))));

            return E;
        }

        @Override
        public double[] gradient(double x, double... parameters) {
            double Emin = parameters[0];
            double B = parameters[1];
            double Vmin = parameters[2];
            double Bprime = parameters[3];

            double[] grad = new double[4];
            grad[0] = 1.0;
            // E is linear in B, so this partial is the full expression without B.
            grad[1] = (2.0/Math.pow((Bprime-1),2))*Vmin* (2.0 - ((3 * (Bprime-1)*Math.pow((x/Vmin),1.0/3.0) + 5 - 3*Bprime) * Math.exp((-3.0/2.0)*(Bprime-1)*(Math.pow((x/Vmin),1.0/3.0) - 1))));

            // The first part differentiates the exponential and the polynomial through y, using
            // dy/dVmin = −x/(3·Vmin²·y²). The last line is the bracket term from the Vmin
            // prefactor.
            grad[2] = 2*B*Vmin/(Math.pow(Bprime - 1,2)*Vmin*Vmin*Math.pow(x/Vmin,2.0/3.0))*(x*(Bprime-1)*Math.exp((Math.pow((x/Vmin),1.0/3.0) - 1)*(-3.0/2.0)*(Bprime-1))
                    -0.5*x*(Bprime-1)*Math.exp((Math.pow((x/Vmin),1.0/3.0) - 1)*(-3.0/2.0)*(Bprime-1))*(3*(Bprime-1)*Math.pow((x/Vmin),1.0/3.0) + 5 - 3*Bprime))
                    +(2*B/Math.pow((Bprime-1),2))*(2 - Math.exp(-3.0/2.0*(Bprime-1)*(Math.pow((x/Vmin),1.0/3.0) - 1))*(3*(Bprime-1)*Math.pow((x/Vmin),1.0/3.0) + 5 - 3*Bprime));

            // The first part differentiates the bracket with respect to Bprime. The final
            // −4·B·Vmin/(B′−1)³ term comes from the 2/(B′−1)² prefactor.
            grad[3] = (2.0/Math.pow((Bprime-1),2))*B*Vmin*
                    ((3.0/2.0)*(Math.pow((x/Vmin),1.0/3.0) - 1)*Math.exp((Math.pow((x/Vmin),1.0/3.0) - 1)*(-3.0/2.0)*(Bprime-1))*(3*(Bprime-1)*Math.pow((x/Vmin),1.0/3.0) + 5 - 3*Bprime)
                            -(3*Math.pow((x/Vmin),1.0/3.0) - 3 )*Math.exp((Math.pow((x/Vmin),1.0/3.0) - 1)*(-3.0/2.0)*(Bprime-1)))
                    -(4*B*Vmin/(Math.pow((Bprime-1),3))) * (2 - Math.exp((-3.0/2.0)*(Bprime-1)*(Math.pow((x/Vmin),1.0/3.0) - 1))*(3*(Bprime-1)*Math.pow((x/Vmin),1.0/3.0) + 5 - 3*Bprime));

            return grad;
        }
    }

    /**
     * Same formula as Murnaghan.value, but with positional arguments in the order (Emin, Vmin, B,
     * Bprime, x); used only to draw the fitted curve.
     */
    public double murnaghan(double Emin,double Vmin,double B,double Bprime,double x){
        return Emin + (B*Vmin)*( (1/(Bprime*(Bprime-1)))*Math.pow((x/Vmin),1-Bprime) + (1/Bprime)*(x/Vmin) - (1/(Bprime-1)));
    }

    /**
     * Same formula as BirchMurnaghan.value, with the argument order of murnaghan.
     */
    public double birchmurnaghan(double Emin,double Vmin,double B,double Bprime,double x){
        return Emin + B*(9.0/16.0)*Vmin* ( Math.pow((Math.pow((Vmin/x),2.0/3.0) - 1),3) * Bprime
                +  Math.pow((Math.pow((Vmin/x),2.0/3.0) - 1),2) * (6.0-4.0*Math.pow((Vmin/x),2.0/3.0)) );
    }

    /**
     * Same formula as Vinet.value, with the argument order of murnaghan.
     */
    public double vinet(double Emin,double Vmin,double B,double Bprime,double x){
        return Emin + (2.0/Math.pow((Bprime-1),2))*B*Vmin*
                (2.0 - ((3*(Bprime-1)*Math.pow((x/Vmin),1.0/3.0) + 5 - 3*Bprime) * Math.exp((-3.0/2.0)*(Bprime-1)*(Math.pow((x/Vmin),1.0/3.0) - 1))));
    }

    public DataPoint[] fittedMEOS(double Emin,double Vmin,double B,double Bprime){
        // The step divides the first-to-last x range into 100 steps. For x from 10 to 20, diff =
        // 0.1 and the 101 samples run 10.0 … 20.0, so the curve ends at the last x. This assumes
        // ascending x, and an empty list throws.
        double diff = (xArrayList.get(xArrayList.size()-1)-xArrayList.get(0))/100.0;
        // 101 slots, because the loop covers both i = 0 and i = 100.
        DataPoint[] fittedMEOS = new DataPoint[101];
        for(int i=0;i<=100;i++){
            double volume = xArrayList.get(0) + i*diff;
            fittedMEOS[i] = new DataPoint(volume, murnaghan(Emin,Vmin,B,Bprime,volume));
        }
        return fittedMEOS;
    }

    /**
     * Same sampling as fittedMEOS, evaluated with the Birch-Murnaghan formula.
     */
    public DataPoint[] fittedBMEOS(double Emin,double Vmin,double B,double Bprime){
        double diff = (xArrayList.get(xArrayList.size()-1)-xArrayList.get(0))/100.0;
        DataPoint[] fittedMEOS = new DataPoint[101];
        for(int i=0;i<=100;i++){
            double volume = xArrayList.get(0) + i*diff;
            fittedMEOS[i] = new DataPoint(volume, birchmurnaghan(Emin,Vmin,B,Bprime,volume));
        }
        return fittedMEOS;
    }

    /**
     * Same sampling as fittedMEOS, evaluated with the Vinet formula.
     */
    public DataPoint[] fittedVEOS(double Emin,double Vmin,double B,double Bprime){
        double diff = (xArrayList.get(xArrayList.size()-1)-xArrayList.get(0))/100.0;
        DataPoint[] fittedMEOS = new DataPoint[101];
        for(int i=0;i<=100;i++){
            double volume = xArrayList.get(0) + i*diff;
            fittedMEOS[i] = new DataPoint(volume, vinet(Emin,Vmin,B,Bprime,volume));
        }
        return fittedMEOS;
    }

    /**
     * Pairs the x and y entries in list order for plotting as raw points; y is read by x's index.
     */
    public DataPoint[] experimentalDataPoints(){
        DataPoint [] expdata = new DataPoint[xArrayList.size()];
        for(int i=0;i<xArrayList.size();i++){
            expdata[i] = new DataPoint(xArrayList.get(i),yArrayList.get(i));
        }
        return expdata;
    }

    /**
     * Inserts a MediaStore external-images row giving the file path, a JPEG MIME type and the
     * current time as the date taken. Being static, it can be called with any Context.
     */
    public static void addImageToGallery(final String filePath, final Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Linear scan keeping the smallest value; for [3.0, 1.5, 2.0] it returns 1.5. An empty list
     * throws on get(0), and a one-element list returns that element without looping.
     */
    double minInArrayList(ArrayList<Double> arrayList){
        double minval = arrayList.get(0);
        for (int i=1;i<arrayList.size();i++){
            if(arrayList.get(i)<minval)
                minval = arrayList.get(i);
        }
        return minval;
    }
}
