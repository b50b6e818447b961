/*
 * JPA entity for one parameter row of a custom report, stored in its own sequence-numbered table
 * with a NOT NULL foreign key to the owning report; unlike its parent, it carries no Envers
 * annotation. Each row keeps a group, a parameter name and a value as text. It also holds integer
 * codes for parameter type, filter condition, summarization and order, along with flags and format
 * text for filtering and display. The constructors cover a plain text value, a Boolean value
 * turned into text, and full filter/view setups, with or without the owner. The filter condition
 * code passes through RelatorioCondicoesEnum wherever a constructor or accessor writes or reads
 * it.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.RelatorioCondicoesEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

// CódigoCustomPre - Personalize o seu código a partir dessa linha [imports personalizados]
// CódigoCustomPos - Personalize o seu código antes dessa linha

@Entity
@Table(name = "relatoriopersonalizadoparam", schema = "sistema", indexes = { @javax.persistence.Index(name = "relatoriopersonalizadoparam_pkey", columnList = "id", unique = true),
                                       @javax.persistence.Index(name = "relatoriopersonalizadoparam_relatoriopersonalizado_fkey", columnList = "relatoriopersonalizadoid")  })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.relatoriopersonalizadoparam_id_seq", allocationSize = 1)
// CódigoCustomPre - Personalize o seu código a partir dessa linha [classe/interface relatoriopersonalizadoparam]
// CódigoCustomPos - Personalize o seu código antes dessa linha

public class RelatorioPersonalizadoParam extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7520887107649780618L;

    // CódigoCustomPre - Personalize o seu código a partir dessa linha [variaveis relatoriopersonalizadoparam]
    @Column
    private String codigo;

    // Group, parameter and valor are all required by Bean Validation; valor keeps every value as
    // text, Boolean ones included.
    @NotNull
    @Column
    private String grupo;

    @NotNull
    @Column
    private String parametro;

    @NotNull
    @Column
    private String valor;

    // Nullable Boolean flags, so null is distinct from false; only the two long constructors set
    // them.
    @Column
    private Boolean filtragem;

    @Column
    private Boolean visualizacao;

    @Column
    private String nome;

    // Required type code; the parametroCodigo next to it may stay null.
    @NotNull
    @Column(name = "parametrotipo")
    private Integer parametroTipo;

    @Column(name = "parametrocodigo")
    private Integer parametroCodigo;

    // Filter condition code, which the constructors and setter store only after normalizing it
    // through the enum.
    @Column(name = "filtrotipo")
    private Integer filtroTipo;

    @Column(name = "filtrovalor")
    private String  filtroValor;

    @Column(name = "sumarizacaotipo")
    private Integer sumarizacaoTipo;

    @Column(name = "ordem")
    private Integer ordem;

    @Column(name = "visualizacaoformato")
    private String  visualizacaoFormato;

    // Owning side of the link: this field decides the relatoriopersonalizadoid value, so it must
    // be set before flush. The JSON back reference leaves the report out when a parameter is
    // serialized, which keeps output from cycling back into the parent.
    @ManyToOne
    @JsonBackReference(value = "relatoriopersonalizado-parametro")
    @JoinColumn(name = "relatoriopersonalizadoid", referencedColumnName = "id", nullable = false)
    private RelatorioPersonalizado relatorioPersonalizado;

    // CódigoCustomPos - Personalize o seu código antes dessa linha

    public RelatorioPersonalizadoParam() {
    }

    // Builds a plain text parameter bound to a report. codigo, the filter and view fields,
    // summarization and order all stay null.
    public RelatorioPersonalizadoParam(String grupo, String parametro, String valor, Integer parametroTipo, Integer parametroCodigo, RelatorioPersonalizado relatorioPersonalizado) {
        this.grupo = grupo;
        this.parametro = parametro;
        this.valor = valor;
        this.parametroTipo = parametroTipo;
        this.parametroCodigo = parametroCodigo;
        this.relatorioPersonalizado = relatorioPersonalizado;
    }

    // Stores the Boolean as the text true or false, so a null valor throws NullPointerException.
    // No owner is set here, so relatorioPersonalizado must be assigned before the row is flushed.
    public RelatorioPersonalizadoParam(String grupo, String parametro, Boolean valor, Integer parametroTipo, Integer parametroCodigo) {
        this.grupo = grupo;
        this.parametro = parametro;
        this.valor = valor.toString();
        this.parametroTipo = parametroTipo;
        this.parametroCodigo = parametroCodigo;
    }

    // Same Boolean-to-text conversion as above, with the owning report set at once.
    public RelatorioPersonalizadoParam(String grupo, String parametro, Boolean valor, Integer parametroTipo, Integer parametroCodigo, RelatorioPersonalizado relatorioPersonalizado) {
        this.grupo = grupo;
        this.parametro = parametro;
        this.valor = valor.toString();
        this.parametroTipo = parametroTipo;
        this.parametroCodigo = parametroCodigo;
        this.relatorioPersonalizado = relatorioPersonalizado;
    }

    // filtroTipo goes through RelatorioCondicoesEnum.fromValue(...).getValue(), so the field
    // receives the code of whatever constant that lookup returns; if the lookup returns null,
    // getValue() throws NullPointerException. Owner, summarization and order are left null, so the
    // owner must be set before persisting.
    public RelatorioPersonalizadoParam(String codigo, String grupo, String parametro, String valor, Boolean filtragem, Boolean visualizacao, String nome, Integer parametroTipo, Integer parametroCodigo, Integer filtroTipo, String filtroValor, String visualizacaoFormato) {
        this.codigo = codigo;
        this.grupo = grupo;
        this.parametro = parametro;
        this.valor = valor;
        this.filtragem = filtragem;
        this.visualizacao = visualizacao;
        this.nome = nome;
        this.parametroTipo = parametroTipo;
        this.parametroCodigo = parametroCodigo;
        this.filtroTipo = RelatorioCondicoesEnum.fromValue(filtroTipo).getValue();
        this.filtroValor = filtroValor;
        this.visualizacaoFormato = visualizacaoFormato;
    }

    // Full form: same filter normalization as above, plus the owner, summarization type and order.
    public RelatorioPersonalizadoParam(String codigo, String grupo, String parametro, String valor, Boolean filtragem, Boolean visualizacao, String nome, Integer parametroTipo, Integer parametroCodigo, Integer filtroTipo, String filtroValor, RelatorioPersonalizado relatorioPersonalizado, Integer sumarizacaoTipo, Integer ordem, String visualizacaoFormato) {
        this.codigo = codigo;
        this.grupo = grupo;
        this.parametro = parametro;
        this.valor = valor;
        this.filtragem = filtragem;
        this.visualizacao = visualizacao;
        this.nome = nome;
        this.parametroTipo = parametroTipo;
        this.parametroCodigo = parametroCodigo;
        this.filtroTipo = RelatorioCondicoesEnum.fromValue(filtroTipo).getValue();
        this.filtroValor = filtroValor;
        this.relatorioPersonalizado = relatorioPersonalizado;
        this.sumarizacaoTipo = sumarizacaoTipo;
        this.ordem = ordem;
        this.visualizacaoFormato = visualizacaoFormato;
    }

// CódigoCustomPre - Personalize o seu código a partir dessa linha [acessores relatoriopersonalizadoparam]

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getParametro() {
        return parametro;
    }

    public void setParametro(String parametro) {
        this.parametro = parametro;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public RelatorioPersonalizado getRelatorioPersonalizado() {
        return relatorioPersonalizado;
    }

    // Sets only this side and does not add the parameter to the report's list. An already loaded
    // report won't show it until that list is updated or reloaded.
    public void setRelatorioPersonalizado(RelatorioPersonalizado relatorioPersonalizado) {
        this.relatorioPersonalizado = relatorioPersonalizado;
    }

    public Integer getParametroTipo() {
        return parametroTipo;
    }

    public void setParametroTipo(Integer parametroTipo) {
        this.parametroTipo = parametroTipo;
    }

    public Integer getParametroCodigo() {
        return parametroCodigo;
    }

    public void setParametroCodigo(Integer parametroCodigo) {
        this.parametroCodigo = parametroCodigo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getFiltragem() {
        return filtragem;
    }

    public void setFiltragem(Boolean filtragem) {
        this.filtragem = filtragem;
    }

    public Boolean getVisualizacao() {
        return visualizacao;
    }

    public void setVisualizacao(Boolean visualizacao) {
        this.visualizacao = visualizacao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String aNome) {
        nome = aNome;
    }

    public Integer getFiltroTipo() {
        // Normalizes again on read, so a code that reached the field without going through the
        // setter is still mapped through the enum before being returned.
        return RelatorioCondicoesEnum.fromValue(this.filtroTipo).getValue();
    }

    public void setFiltroTipo(Integer filtroTipo) {
        this.filtroTipo = RelatorioCondicoesEnum.fromValue(filtroTipo).getValue();
    }

    public String getFiltroValor() {
        return filtroValor;
    }

    public void setFiltroValor(String filtroValor) {
        this.filtroValor = filtroValor;
    }

    public Integer getSumarizacaoTipo() {
        return sumarizacaoTipo;
    }

    public void setSumarizacaoTipo(Integer sumarizacaoTipo) {
        this.sumarizacaoTipo = sumarizacaoTipo;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public String getVisualizacaoFormato() {
        return visualizacaoFormato;
    }

    public void setVisualizacaoFormato(String visualizacaoFormato) {
        this.visualizacaoFormato = visualizacaoFormato;
    }

    // CódigoCustomPos - Personalize o seu código antes dessa linha

}
