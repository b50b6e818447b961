/*
 * Maps an audited JPA entity for dashboards in sistema.dashboard. Each dashboard owns a list of
 * portlets and a list of dashboard users; both are fetched eagerly, and every persistence
 * operation on the dashboard cascades to them. Accessors are plain except for layout, whose getter
 * and setter both route the number through LayoutEnum. Ids come one per insert from
 * sistema.dashboard_id_seq, and Envers records revisions in sistema_dashboard.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.enumerador.LayoutEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade Dashboard.<br>
 * 
 * Entidade geral para configuração de dashboard.
 *
 * @see EntidadeBase
 * @see DashboardUsuario
 * @see LayoutEnum
 */
@SequenceGenerator(
        name            = "id", 
        schema          = "sistema", 
        sequenceName    = "sistema.dashboard_id_seq",
        allocationSize  = 1)
@Entity
@Table(name    = "dashboard", 
       schema  = "sistema", 
       indexes = { @Index(columnList = "id", name = "dashboard_pkey") })
@Audited
@AuditTable("sistema_dashboard")
public class Dashboard extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7561528809497977532L;

    @Column
    private String codigo;

    @NotNull
    @Column(nullable = false)
    private String nome;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;
    
    // Without @Column it is still mapped, by JPA default, to a column named layout; new instances
    // start with the value of LayoutEnum._100.
    private Integer layout = LayoutEnum._100.getValue();

    // The dashboard field on Portlet owns this relation (mappedBy), so each Portlet's dashboard
    // must be set for its foreign key to be written. SUBSELECT loads the portlets for all
    // dashboards of one query in a single extra query, @Valid extends validation to each element,
    // and on a new instance the list is null until set.
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("dashboard-portlet")
    @OneToMany(mappedBy = "dashboard", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Valid
    private List<Portlet> portlets;

    // Same mapping as portlets, for DashboardUsuario rows owned by their dashboard field; the
    // Jackson reference pair is named dashboard-usuario.
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("dashboard-usuario")
    @OneToMany(mappedBy = "dashboard", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Valid
    private List<DashboardUsuario> dashboardUsuarios;

    
    /**
     * @return the codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the nome
     */
    public String getNome() {
        return nome;
    }

    /**
     * @param nome the nome to set
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * @return the ativo
     */
    public Boolean getAtivo() {
        return ativo;
    }

    /**
     * @param ativo the ativo to set
     */
    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getLayout() {
        // Returns the value of the constant that fromValue resolves for the stored number, not the
        // raw field.
        return LayoutEnum.fromValue(this.layout).getValue();
    }

    public void setLayout(Integer layout) {
        // Stores the code of the constant that fromValue picks for the argument, rather than the
        // argument itself.
        this.layout = LayoutEnum.fromValue(layout).getValue();
    }

    /**
     * @return the portlets
     */
    public List<Portlet> getPortlets() {
        return portlets;
    }

    /**
     * @param portlets the portlets to set
     */
    public void setPortlets(List<Portlet> portlets) {
        this.portlets = portlets;
    }


    /**
     * @return the dashboardUsuarios
     */
    public List<DashboardUsuario> getDashboardUsuarios() {
        return dashboardUsuarios;
    }


    /**
     * @param dashboardUsuarios the dashboardUsuarios to set
     */
    public void setDashboardUsuarios(List<DashboardUsuario> dashboardUsuarios) {
        this.dashboardUsuarios = dashboardUsuarios;
    }


}
